/*
 * Settings screen that sends each row click to another screen, a confirmation dialog or an update
 * check. Clearing the cache takes two steps through mHandler. The confirm button posts
 * CLEAR_CACHE, and the handler starts a worker thread that empties the afinal disk cache folder
 * and adds the freed bytes into the shared size field. The worker then posts CLEAR_CACHE_RESULT so
 * the toast runs on the main thread. The update check replies through onSuccess or onException,
 * which hide the progress dialog shown when the check began. The logout row is visible only while
 * PetApplication.isLogon is true, and this is rechecked on each resume.
 */
package com.lordanix.pet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.OutputPakUpdateVo;
import com.lordanix.pet.provider.SystemUpdateProvider;
import com.lordanix.pet.task.DownVersion;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.Util;
import com.lordanix.pet.widget.MProcessDialog;

import java.io.File;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.utils.Utils;

public class SettingActivity extends BaseActivity implements HttpTaskListener {
	private final String LOG_TAG = SettingActivity.class.getSimpleName();

	/**
	 * Request id handed to the update provider and matched in onSuccess to recognise its reply.
	 */
	private final int TASK_SYSTEM_UPDATE_ID = 1;
	/**
	 * Download address that downNewVersion passes to DownVersion.
	 */
	String downUrl;
	/**
	 * Static so the handler's progress message (what 16) can reach the dialog built in
	 * downNewVersion; it must exist before such a message arrives.
	 */
	private static MProcessDialog m_pDialog;
	/**
	 * Message codes for mHandler: CLEAR_CACHE starts the worker, CLEAR_CACHE_RESULT reports its
	 * total.
	 */
	private final int CLEAR_CACHE = 3;
	private final int CLEAR_CACHE_RESULT = 4;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.setting_activity);
		setHeadTitle(getString(R.string.setting_activity));
		initView();

		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logon state can change while another screen is on top, so the logout row is refreshed on
		// every resume rather than once in onCreate.
		initUI();
		
	}

	private void initView() {
		// Every row routes to onClick in this class; ids not handled there fall through to the
		// base activity.
		findViewById(R.id.bindaccount_rl).setOnClickListener(this);
		findViewById(R.id.modifypassword_rl).setOnClickListener(this);
		findViewById(R.id.more_about).setOnClickListener(this);
		findViewById(R.id.more_clean).setOnClickListener(this);
		findViewById(R.id.more_msg).setOnClickListener(this);
		findViewById(R.id.more_update).setOnClickListener(this);
		findViewById(R.id.login_out).setOnClickListener(this);
		findViewById(R.id.agreement).setOnClickListener(this);
		findViewById(R.id.copyright).setOnClickListener(this);
	}

	private void initUI() {
		if (PetApplication.isLogon) {
			findViewById(R.id.login_out).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.login_out).setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bindaccount_rl:

			Intent intent = new Intent(SettingActivity.this,
					BindAccountActivity.class);
			startActivity(intent);
			break;
		case R.id.modifypassword_rl:
			// Changing the password only applies to an account bound to a phone number; an empty
			// terminal id means there is none, so a toast is shown instead.
			if (Util.isEmpty(Util.getUser().getTerminalId())) {
				showToast("您还没有绑定手机号，没有密码！");
			} else {
				Intent intent_ = new Intent(SettingActivity.this,
						ResetPasswordActivity.class);
				startActivity(intent_);
			}
			break;
		case R.id.more_update:
			// The progress dialog stays up until onSuccess or onException hides it.
			showInfoProgressDialog();
			SystemUpdateProvider.getInstance().updata(SettingActivity.this,
					TASK_SYSTEM_UPDATE_ID, SettingActivity.this, false);
			break;
		case R.id.more_clean:

			// 清除缓存
			cleanCache();
			break;
		case R.id.more_msg:
			showToast("待做");
			break;
		case R.id.agreement:
			Intent intent4 = new Intent(this, RegisterClauseActivity.class);
			intent4.putExtra("type", 2);
			startActivity(intent4);
			break;
		case R.id.copyright:
			Intent intent2 = new Intent(this, RegisterClauseActivity.class);

			intent2.putExtra("type", 1);
			startActivity(intent2);
			break;

		case R.id.more_about:

			Intent intent1 = new Intent(this, AboutActivity.class);
			startActivity(intent1);
			break;
		case R.id.more_ulevel:

			Intent intent3 = new Intent(this, UserLevelActivity.class);
			startActivity(intent3);
			break;
		case R.id.login_out:
			logOut();
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * 用戶登出
	 */
	private void logOut() {
		// Logs out only after confirmation. The first listener clears the session with
		// Util.logout, opens LoginActivity and finishes this screen. The second listener only
		// closes the dialog.
		dialogShow(SettingActivity.this,
				getString(R.string.confirm),
				getString(R.string.cancel),
				"",
				"退出登录",
				"确定要退出登录吗？",
				null,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogDismis();

						Util.logout();

						// 退出当前登录，返回登录登录
						Intent intent = new Intent(SettingActivity.this,
								LoginActivity.class);
						// If a LoginActivity is already in the task, CLEAR_TOP drops the
						// activities above it instead of stacking a new one.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);

						finish();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogDismis();
					}
				}, null, 0, R.drawable.btn_version_selector,
				R.drawable.btn_blue_selector,
				R.drawable.btn_version_selector, -1);

	}

	/**
	 * 清除缓存提示框
	 */
	private void cleanCache() {
		// Button order is the reverse of logOut: cancel text first and confirm second, with the
		// listeners in the same order, so the second listener does the clearing.
		dialogShow(SettingActivity.this,
				getString(R.string.cancel),
				getString(R.string.confirm),
				"",
				"提示",
				"是否清除缓存？",
				null,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogDismis();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogDismis();
						showInfoProgressDialog();
						// The file work is not done here; the handler moves it onto a worker
						// thread.
						mHandler.sendEmptyMessage(CLEAR_CACHE);
					}
				}, null, 0, R.drawable.btn_blue_selector,
				R.drawable.btn_blue_selector,
				R.drawable.btn_version_selector, -1);
	}

	/**
	 * Bytes freed by the last clear. The worker thread writes it, and the handler reads it after
	 * CLEAR_CACHE_RESULT arrives.
	 */
	private double size = 0;

	/**
	 * Built on the main thread with the no-argument constructor, so it binds to the main looper
	 * and background threads post here to touch the UI.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CLEAR_CACHE: {
				// Called only for its effect; the returned instance is discarded.
				FinalBitmap.create(SettingActivity.this);
				Thread t = new Thread(new Runnable() {

					@Override
					public void run() {

						// Reset so the toast reports only this run's total.
						size = 0;
						String realPath = Utils.getDiskCacheDir(
								SettingActivity.this, "afinalCache")
								.getAbsolutePath();
						File dirFile = new File(realPath);
						if (dirFile.exists()) {
							if (dirFile.isDirectory()) {
								// Only direct children are counted and deleted; nothing descends
								// into subfolders.
								File[] files = dirFile.listFiles();
								for (File file : files) {
									size += file.length();
									file.delete();
								}
							}
						}
						// Posted even when the folder is missing, so the progress dialog is always
						// hidden; size then stays 0.
						mHandler.sendEmptyMessage(CLEAR_CACHE_RESULT);
					}
				});
				t.start();

				break;
			}

			case CLEAR_CACHE_RESULT: {

				hideInfoProgressDialog();

				// Bytes become megabytes rounded to two places: 1,234,567 bytes gives 1.1773…,
				// then 117.73 rounds to 118, shown as 1.18.
				double f = size / 1024 / 1024;
				Toast.makeText(SettingActivity.this,
						"清除成功！释放 "
								+ (Math.round(f * 100) / 100.00) + "M 空间",
						Toast.LENGTH_LONG).show();
				break;
			}

			// Codes without named constants: 15 shows msg.obj as a toast, and 16 sets the download
			// dialog's progress from an Integer in msg.obj.
			case 15:

				Toast.makeText(SettingActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			case 16:
				// Relies on downNewVersion having created m_pDialog first.
				m_pDialog.setCurProgress((Integer) msg.obj);
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Builds the download progress dialog and runs DownVersion on a new thread, with the handler
	 * and dialog passed in. The dialog is shown before the thread starts.
	 */
	private void downNewVersion() {

		m_pDialog = new MProcessDialog(this, 0);
		m_pDialog.setTitle("新版本下载");
		m_pDialog.setCancelable(true);
		m_pDialog.setCanceledOnTouchOutside(false);
		DownVersion d = new DownVersion(SettingActivity.this, downUrl,
				mHandler, m_pDialog);
		final Thread thread = new Thread(d);
		m_pDialog.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// interrupt only sets the thread's flag; the download stops only if DownVersion
				// checks it or is blocked in an interruptible call.
				thread.interrupt();
				m_pDialog.cancel();
			}
		});

		m_pDialog.show();

		thread.start();
	}

	@Override
	public void onSuccess(int id, String result) {
		switch (id) {
		case TASK_SYSTEM_UPDATE_ID:
			hideInfoProgressDialog();
			try {
				// Any exception while parsing or reading the reply lands in the catch below and
				// shows the generic error toast.
				OutputPakUpdateVo vo = JSON.parseObject(result,
						OutputPakUpdateVo.class);
				String flag = vo.getFlag();
				String msg = vo.getMsg();
				// Only a success flag is acted on. Other flags end silently once the dialog has
				// been hidden; a parse error shows a toast.
				if (ErrorCode.SUCCESS.getCode().equals(flag)) {
					if (!vo.isUpdate()) {
						showToast("已经是最新版本");
					} else {
						// The raw reply string is passed on, not the parsed vo.
						SystemUpdateProvider.getInstance()
								.showUpdateDialog(SettingActivity.this, result);
					}
				}
			} catch (Exception e) {
				showToast(R.string.error_msg_26);

			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onException(int id) {
		// UI work is skipped if the screen is already closing. The network check picks the toast:
		// no connection gets the connect-failed text, otherwise the generic error.
		if (!isFinishing()) {
			hideInfoProgressDialog();
			boolean isNetwork = Util
					.isNetworkAvailable(getApplicationContext());
			if (!isNetwork)
				showToast(R.string.connect_server_failed);
			else
				showToast(R.string.error_msg_26);
		}
	}

}
