/*
 * Downloads an APK update and opens the system installer for it. onStartCommand runs first on the
 * main thread: it reads the "downurl" and "version" extras into fields and builds the progress
 * notification. IntentService then calls onHandleIntent on its worker thread, which streams the
 * file into the download folder of external storage. Progress and failure go as messages to
 * notifyHandler, which updates or cancels notification progressId.
 */
package com.lordanix.pet.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.lordanix.pet.R;
import com.lordanix.pet.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends IntentService {

	private NotificationManager mNotificationManager;
	private NotificationCompat.Builder nBuilder;
	private int progressId = 222;
	private Notification notification;
	private String version;
	private String downurl;
	private String dir;
	private String filepath;
	public UpdateService() {
		super("com.lordanix.pet.service.UpdateService");
	}

	private void initNotification() {
		mNotificationManager = (NotificationManager) getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The bar starts indeterminate with a running chronometer; notifyHandler later switches it
		// to a determinate 0–100 bar.
		nBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.pet_ic_launcher)
				.setContentTitle("宠吾" + version + "版本更新")
				.setContentText("请等待")
				.setTicker("开始更新宠吾" + version + "版本")
				.setUsesChronometer(true)
				.setAutoCancel(false)
				.setProgress(100, 0, true);

	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		downurl = intent.getStringExtra("downurl");
		version = intent.getStringExtra("version");
		initNotification();
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	protected void onHandleIntent(final Intent intent) {
		LogUtil.i("msg", "开始："+System.currentTimeMillis());
		InputStream is = null;
		FileOutputStream fos = null;
		HttpURLConnection conn = null;
		try {
			if (haveSDCARD()) {
				dir = Environment.getExternalStorageDirectory().getPath() + "/download/";
				File cafile=new File(dir);
				if(!cafile.exists()){
					cafile.mkdirs();
				}
				// The name keeps the leading slash from lastIndexOf, so a URL ending in /app.apk
				// gives dir + "/app.apk". If the URL has no slash, filepath keeps its earlier
				// value.
				if (downurl.lastIndexOf("/") != -1){
					String filename = downurl.substring(downurl.lastIndexOf("/"), downurl.length());
					filepath = dir + filename;
				}
				URL url = new URL(downurl);
				conn = (HttpURLConnection) url.openConnection();
				int filesize = conn.getContentLength();
				Message msg = new Message();
				// A missing or zero Content-Length skips the download, because progress is
				// computed by dividing by it.
				if (filesize < 0 || filesize == 0) { // 没有内容则不下载
				} else {
					File f =new File(filepath);
					if(!f.exists()){
						f.createNewFile();
					}
					fos = new FileOutputStream(f); // 建立文件下载流
					int nbLen = 0; // 每次读取的字节数
					byte[] buffer = new byte[8192]; // 设定每次读取字节
					is = conn.getInputStream(); // 获得连接的输入流
					int process = 0;
					int m_count = 0;
					long time = SystemClock.uptimeMillis();
					mNotificationManager.notify(progressId, nBuilder.build());
					while ((nbLen = is.read(buffer)) > 0) { // 循环读取数据
						m_count += nbLen;
						// The long cast keeps m_count * 100 from overflowing int on files above
						// about 21 MB. For 5,000,000 of 20,000,000 bytes the result is 25.
						process = (int) (((long) m_count * 100) / filesize);
						long thisTime = SystemClock.uptimeMillis();
						// Updates are limited to one per second of uptime, but reaching 100 always
						// sends one so the handler can clear the notification.
						if (thisTime - time >= 1000 || process == 100) {
							time = thisTime;
							msg = notifyHandler.obtainMessage();
							msg.what = 1;
							msg.arg1 = process;
							notifyHandler.sendMessage(msg);
						}
						fos.write(buffer, 0, nbLen); // 写入数据到流
					}
					conn.disconnect();
					is.close();
					fos.close();
					installApk(filepath);
					LogUtil.i("msg", "结束："+System.currentTimeMillis());
				}
			}
		} catch (Exception e) {
			// Any exception, including I/O errors and a malformed URL, sends message 2, which
			// removes the progress notification.
			notifyHandler.sendEmptyMessage(2);
		}finally{
			try {
				conn.disconnect();
				if (is != null)
					is.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				if (fos != null)
					fos.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * The no-argument Handler constructor binds to the main thread's looper, because the service
	 * object is created there, so notification updates run on the main thread rather than the
	 * download thread.
	 */
	private Handler notifyHandler = new Handler() {
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					int process = msg.arg1;
					nBuilder.setContentText("下载中")
							.setProgress(100, process, false)
							.setSmallIcon(R.drawable.pet_ic_launcher)
							.setContentInfo(new StringBuilder().append(process).append(" %").toString());
					mNotificationManager.notify(progressId, nBuilder.build());
					if (process == 100) {
						mNotificationManager.cancel(progressId);
					}
					break;
				case 2:
					mNotificationManager.cancel(progressId);
				default:
					break;
			}
		}
	};

	public boolean haveSDCARD() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			LogUtil.i("Config", "已挂载sdcard");
			return true;
		} else {
			LogUtil.i("Config", "没挂载sdcard");
			return false;
		}
	}
	
	private void installApk(String path) {
		File apkfile = new File(path);
		Intent i = new Intent();
		// NEW_TASK is required because the activity is started from a service context, not from an
		// activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 加入一个任务栈中
		i.setAction(Intent.ACTION_VIEW);
		String type = "application/vnd.android.package-archive";
		// The APK MIME type routes this VIEW intent to the system package installer.
		i.setDataAndType(Uri.fromFile(apkfile), type);
		startActivity(i);
	}

}
