/*
 * Background service that publishes a blog post. Callers queue Task objects with the static
 * addNewTask, and a worker thread started in onCreate polls that queue once a second while isrun
 * is true. A PUBLISH_BLOG task carries an InputBlogVo as JSON under "vo" and, optionally, a draft
 * BlogModel under "newVo". The pictures are uploaded first, and the post is sent once the uploads
 * have returned their paths. onSuccess and onException then post messages to handler, which shows
 * notifications and broadcasts the outcome to MainActivity; the draft is deleted on success or
 * marked on failure.
 */
package com.lordanix.pet.service;

import com.lordanix.pet.util.Constants;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.MainActivity;
import com.lordanix.pet.PetApplication;
import com.lordanix.pet.R;
import com.lordanix.pet.db.BlogOperator;
import com.lordanix.pet.model.BlogModel;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputBlogVo;
import com.lordanix.pet.model.OutputBaseVo;
import com.lordanix.pet.model.OutputBlogPicUploadVo;
import com.lordanix.pet.model.Task;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;

import java.util.ArrayList;
import java.util.List;

public class PublishService extends Service implements Runnable,
		HttpTaskListener {
	private static final String TAG = PublishService.class.getSimpleName();

	public static PublishService mainService;
	/**
	 * Loop flag for run(); onDestroy clears it, and the worker thread ends after its current
	 * one-second sleep.
	 */
	public static boolean isrun = false;
	private final static int PUBLISH_PIC = 10;
	private final static int PUBLISH_BLOG_FAILED = 11;
	private final static int PUBLISH_BLOG = 12;
	/**
	 * Static queue shared by addNewTask and the worker thread; both lock on the list itself, and
	 * doTask removes entries while run still holds that lock.
	 */
	private static ArrayList<Task> allTask = new ArrayList<Task>();
	/**图片提交数量*/
	private int picCount = 0;
	/**
	 * Server-side paths collected from the picture uploads; doTask clears it for each new
	 * PUBLISH_BLOG task, and submitBlogTask attaches it to inputBlogVo.
	 */
	private List<String> picResultList;
	private BlogOperator blogOperator;
	private InputBlogVo inputBlogVo;

	private NotificationManager nm;

	private HttpTask publishTask;
	private String blogModelString;
	private BlogModel blogModel;
	
	public PublishService() {
		mainService = this;
	}

	@Override
	public void onCreate() {
		LogUtil.d(TAG, "onCreate");
		super.onCreate();
		picResultList = new ArrayList<String>();
		blogOperator = new BlogOperator(this);
		mainService = this;
		isrun = true;
		Thread thread = new Thread(this);
		thread.start();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		isrun = true;
		LogUtil.d(TAG, "onStart");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isrun = false;
		LogUtil.d(TAG, "onDestroy");
	}

	private void scheduleTask() {
		synchronized (allTask) {
			if (allTask.size() > 0) {
				Task lasttask = allTask.get(0);
				doTask(lasttask);
			}
		}
	}

	@Override
	public void run() {
		// Each pass handles only the head of the queue; doTask removes it, so a second queued task
		// waits for the next one-second tick.
		while (isrun) {
			synchronized (allTask) {
				if (allTask.size() > 0) {
					Task lasttask = allTask.get(0);
					doTask(lasttask);
				}
			}
			try {
				Thread.sleep(1000);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static void addNewTask(Task ts) {
		synchronized (allTask) {
			allTask.add(ts);
		}
	}
	
	@SuppressLint("NewApi")
	private void submitBlogTask() {
		inputBlogVo.setPics(picResultList);
		// Cancels any post still in flight. On Honeycomb and later AsyncTask.execute runs tasks
		// one at a time, so the thread-pool executor is used to run this request alongside others.
		if (publishTask != null) {
			publishTask.cancel(true);
		}
		publishTask = new HttpTask(this, PUBLISH_BLOG, this);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			publishTask.execute(
					Constants.PUBLISH_BLOG, inputBlogVo.toString());
		} else {
			publishTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					Constants.PUBLISH_BLOG, inputBlogVo.toString());
		}

	}

	/**
	 * 上传图片
	 * @param picList
	 */
	public void submitPics(List<String> picList) {
		// picCount is the number of upload replies needed before the post goes out. With 3
		// pictures three HttpTasks run, and the third successful reply brings picResultList to
		// size 3 and posts message 200.
		picCount = picList.size();
		HttpTask picTask=null;
		for (int i = 0; i < picList.size(); i++) {
			picTask = new HttpTask(this, PUBLISH_PIC, this,
					picList.get(i));
			picTask.execute(
					Constants.PUBLISH_PIC, picList.get(i));
		}

	}

	public void doTask(Task task) {
		System.gc();
		if (task != null) {
			switch (task.getTaskID()) {
			case PUBLISH_BLOG:
				 showNotify("正在发送");
				String pubBlogString = task.getTaskParam().get("vo");
				inputBlogVo = JSON.parseObject(pubBlogString, InputBlogVo.class);
				blogModelString = task.getTaskParam().get("newVo");
				blogModel = null;
				if (!Util.isEmpty(blogModelString)){
					blogModel = JSON.parseObject(blogModelString, BlogModel.class);
				}
				// Clearing here keeps paths from an earlier task out of this post. A post without
				// pictures is sent at once; otherwise submitBlogTask waits for the uploads.
				picResultList.clear();
				if (inputBlogVo != null && inputBlogVo.getPics() != null
						&& inputBlogVo.getPics().size() > 0)
					submitPics(inputBlogVo.getPics());
				else {
					submitBlogTask();
				}
				break;
			}
		}
		// Every task is removed, including one whose id matches no case, so an unknown task cannot
		// stall the queue.
		allTask.remove(task);
	}

	@SuppressWarnings("deprecation")
	private void showNotify(String text) {
		Notification noti = new NotificationCompat.Builder(
				PublishService.this).setContentTitle(text)
				.setSmallIcon(R.drawable.pet_ic_launcher)
				.setTicker(text).setAutoCancel(true)
				.build();
		nm = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(0, noti);
		handler.sendEmptyMessageDelayed(1, 1000);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				nm.cancel(0);
				break;
			case 200:
				//笔记提交
				if (picResultList != null && picResultList.size() == inputBlogVo.getPics().size()) {
					submitBlogTask();
				}
				break;
			case PUBLISH_BLOG_FAILED:
				Intent updateIntent = new Intent(MainActivity.ACTION_CHANGE_FRAGMENT);
				updateIntent.putExtra("type", 201);
				sendBroadcast(updateIntent);
				break;
			case PUBLISH_BLOG: //发布成功 通知主界面
				Intent intent = new Intent(MainActivity.ACTION_CHANGE_FRAGMENT);
				intent.putExtra("type", 200);
				sendBroadcast(intent);
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onSuccess(int id, String result) {
		switch (id) {
		case PUBLISH_PIC:
			try {
				OutputBlogPicUploadVo picvo = JSON.parseObject(result, OutputBlogPicUploadVo.class);
				picResultList.addAll(picvo.getImagePath());
				if (picResultList.size() == picCount){
					handler.sendEmptyMessage(200);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				onException(PUBLISH_PIC);
			}
			break;
		case PUBLISH_BLOG: //笔记提交 成功
			if ("TimeoutException".equals(result)) {
				LogUtil.e("TIMEOUT", "PUBLISH_BLOG TIME OUT");
				onException(PUBLISH_BLOG);
				break;
			}
			OutputBaseVo vo = null;
			vo = JSON.parseObject(result, OutputBaseVo.class);
			if (vo != null) {
				if (ErrorCode.SUCCESS.getCode().equals(vo.getFlag())) {
					LogUtil.e("Publis Blog onSuccess ", result);
					// The success broadcast is delayed 1.5 s. The draft row is deleted only when a
					// draft was passed and its id is non-zero.
					handler.sendEmptyMessageDelayed(PUBLISH_BLOG, 1500);
					// 没有草稿箱记录时不删除
					if (blogModel != null && blogModel.getId() != 0){
						blogOperator.delBlog(blogModel.getId());
					}
				} else {
					//发送失败 更新状态
					if (!Util.isEmpty(blogModelString) && PetApplication.isLogon){ //草稿箱 
						blogOperator.updateBlogStatus(blogModel.getId(), 2);
						handler.sendEmptyMessageDelayed(PUBLISH_BLOG_FAILED, 1000);
					}
					Toast.makeText(this, vo.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	@Override
	public void onException(int id) {
		switch (id) {
		case PUBLISH_PIC:
			// A failed picture upload takes the same path as a failed post.
			onException(PUBLISH_BLOG);
			break;
		case PUBLISH_BLOG:
			// Here the failure broadcast goes out whenever draft JSON exists, while the status
			// update still needs a logged-on user.
			if (!Util.isEmpty(blogModelString)){
				if (PetApplication.isLogon){
					blogOperator.updateBlogStatus(blogModel.getId(), 2);
				}
				handler.sendEmptyMessageDelayed(PUBLISH_BLOG_FAILED, 1000);
			}
			break;
		default:
			break;
		}
	}
}
