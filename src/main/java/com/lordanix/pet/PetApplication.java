/*
 * Holds process-wide state: a static login flag, the static application instance set in onCreate,
 * one Baidu LocationClient, and an in-memory cache of GIF bytes.
 */
package com.lordanix.pet;

import android.app.Application;

import com.baidu.location.LocationClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用入口：保存登录状态、全局实例、定位客户端和GIF图片缓存。
 */
public class PetApplication extends Application {

	/** 当前是否已登录，登录成功时置为true，退出登录时置为false */
	public static boolean isLogon = false;

	/**
	 * Stays null until onCreate runs, so getInstance returns null before then.
	 */
	private static PetApplication instance;

	/** 全局定位客户端，发布页使用，主界面销毁时停止 */
	public LocationClient mLocationClient;

	/** GIF数据缓存，key为图片地址或本地路径 */
	public Map<String, byte[]> gifData = new HashMap<String, byte[]>();

	public static PetApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// 进程启动时未登录，由自动登录或登录页置为true
		isLogon = false;
		// Only created here. Starting and stopping it is left to the screens that use it.
		mLocationClient = new LocationClient(this);
	}
}
