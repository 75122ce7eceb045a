/*
 * Gets a device location through a Baidu LocationClient and passes each fix to one callback. All
 * state is static, so the callback from the most recently constructed service receives fixes for
 * every caller. reStartBDLocationService applies options and then runs requestLocClick, which
 * restarts the client and asks for a fix. The listener then stores the fix in bdLocation, forwards
 * it and stops the shared client.
 */
package com.lordanix.pet.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lordanix.pet.PetApplication;
import com.lordanix.pet.util.LogUtil;

/**
 * 百度定位服务
 */
public class BaiduLocationService {
    private static final String LOG_TAG = "BaiduLocationService";
    public static LocationClient mLocClient = new LocationClient(PetApplication.getInstance());
    public static MyLocationListenner myListener = new MyLocationListenner();
    /**
     * The constructor must set this before any fix arrives, because the listener calls it
     * directly.
     */
    public static BaiduLocationBackListener bdBackListener;
    // 百度定位返回的信息集合
    public static BDLocation bdLocation;

    public BaiduLocationService(Context context, BaiduLocationBackListener listenter) {
        bdBackListener = listenter;
    }

    // 启动百度地图定位服务
    public void reStartBDLocationService(LocationClient mLocClient) {
        LogUtil.e("reStartBDLocationService", "重新启动百度定位服务");
        if (mLocClient != null) {
            setLocationOption(mLocClient);
            requestLocClick(mLocClient);
        }
    }

    // 处理百度地图定位
    public void requestLocClick(LocationClient mLocClient) {
        LogUtil.e("requestLocClick", "重新定位");
        if (mLocClient != null) {
            // Unregistering before registering leaves one registration of myListener however often
            // this runs, and stopping before starting forces a fresh run.
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
            mLocClient.registerLocationListener(myListener); //注册监听函数
            mLocClient.start();
            mLocClient.requestLocation();
        }
    }

    // 进行百度地图定位参数设置
    public void setLocationOption(LocationClient mLocClient) {
        if (mLocClient != null) {
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
            option.setAddrType("all");
            option.setCoorType("bd09ll");
            // 1000 * 60 * 30 = 1,800,000 ms, which is a 30-minute scan span.
            option.setScanSpan(1000 * 60 * 30);
            mLocClient.setLocOption(option);
        }
    }

    /**
     * 监听百度地图函数
     */
    public static class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            LogUtil.e("MyLocationListenner", "定位SDK监听函数" + (location != null ? location.getAddrStr() : null));
            if (location != null) {
                bdLocation = location;
                bdBackListener.baiduLocationBack(location);
                // This stops the static mLocClient, not a client passed to the methods above, and
                // it only happens after a non-null fix.
                mLocClient.stop();
            }
        }

        /**
         * Updates the same shared state as onReceiveLocation but leaves the client running.
         */
        public void onReceivePoi(BDLocation poiLocation) {
            if (poiLocation != null) {
                bdLocation = poiLocation;
                bdBackListener.baiduLocationBack(poiLocation);
            }
        }
    }
}
