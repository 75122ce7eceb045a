/*
 * run does the whole job in one pass. It takes the file name from the url's last path segment and
 * copies the response body in 8 KB chunks. It then picks one of three endings: cancelled,
 * succeeded or failed. The Handler is the only link to the UI. The dialog is closed by a Runnable
 * posted to it, and all progress and text go out as Messages built in sendMessage.
 */
package com.lordanix.pet.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.widget.MProcessDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包（在子线程中运行）。进度以消息16（obj为Integer百分比）发给handler，
 * 提示文字以消息15（obj为String）发给handler；下载完成后关闭对话框并打开安装界面。
 * 线程被中断（取消下载）时停止下载并删除未完成的文件。
 */
public class DownVersion implements Runnable {
	private static final String LOG_TAG = "DownVersion";

	private Context context;
	private String downUrl;
	private Handler handler;
	private MProcessDialog dialog;

	public DownVersion(Context context, String downUrl, Handler handler, MProcessDialog dialog) {
		this.context = context;
		this.downUrl = downUrl;
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		File file = null;
		boolean done = false;
		try {
			// The result of mkdirs is not checked. If the folder still cannot be made, opening the
			// output stream below throws, and the run ends as a failure.
			File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/download/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The name is the text after the last slash; for example, a url ending in
			// /files/pet.apk saves as pet.apk.
			file = new File(dir, downUrl.substring(downUrl.lastIndexOf("/") + 1));
			conn = (HttpURLConnection) new URL(downUrl).openConnection();
			// getContentLength returns -1 when the server sends no length. The fileSize > 0 check
			// below then skips all progress messages.
			int fileSize = conn.getContentLength();
			is = conn.getInputStream();
			fos = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long count = 0;
			int lastProgress = -1;
			int len;
			// read returns -1 at end of stream, and the loop stops on any value that is not
			// positive.
			while ((len = is.read(buffer)) > 0) {
				// Interruption is only seen between reads, so a cancel takes effect after the
				// current read returns.
				if (Thread.currentThread().isInterrupted()) {
					break;
				}
				fos.write(buffer, 0, len);
				count += len;
				if (fileSize > 0) {
					// count is a long, so count * 100 cannot overflow int for large files; for
					// example, 4,096,000 of 8,192,000 bytes gives 50.
					int progress = (int) (count * 100 / fileSize);
					// A message goes out only when the whole percent changes. A file read in
					// thousands of chunks therefore sends one message per percent step, not one
					// per chunk.
					if (progress != lastProgress) {
						lastProgress = progress;
						sendMessage(16, Integer.valueOf(progress));
					}
				}
			}
			// Success needs at least one byte written and no interruption. An exception skips this
			// line, so done stays false.
			done = !Thread.currentThread().isInterrupted() && count > 0;
		} catch (Exception e) {
			LogUtil.e(LOG_TAG, "download", e);
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		// On cancel this returns before the dialog post and before any message, so this runnable
		// neither closes the dialog nor reports anything.
		if (Thread.currentThread().isInterrupted()) {
			// 用户取消
			if (file != null) {
				file.delete();
			}
			return;
		}
		// The dialog is closed through post because this code runs on a worker thread, and views
		// must be changed on the handler's thread.
		handler.post(new Runnable() {

			@Override
			public void run() {
				dialog.cancel();
			}
		});
		if (done) {
			sendMessage(15, "下载完成");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// FLAG_ACTIVITY_NEW_TASK is required when startActivity is called on a Context that is
			// not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// This MIME type makes the system package installer open the saved file.
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			context.startActivity(intent);
		} else {
			if (file != null) {
				file.delete();
			}
			sendMessage(15, "下载失败，请稍后再试");
		}
	}

	/**
	 * obtainMessage takes a Message from the shared pool. The handler's thread receives it with
	 * what and obj set.
	 */
	private void sendMessage(int what, Object obj) {
		Message msg = handler.obtainMessage(what);
		msg.obj = obj;
		handler.sendMessage(msg);
	}
}
