/*
 * Checks the server for a newer app package and, when one exists, shows a dialog that can start
 * UpdateService with the package URL. updata must run first: it posts the client type and version
 * code, and it records the application context and the autoUpdate flag. showUpdateDialog, given
 * the reply text, later reads both of these. For automatic checks, tapping later stores today's
 * date and suppresses the dialog for the rest of that day. A forced update turns the later button
 * into an exit and makes the dialog impossible to cancel.
 */
package com.lordanix.pet.provider;

import com.lordanix.pet.util.Constants;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.BaseActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputPakUpdateVo;
import com.lordanix.pet.model.OutputPakUpdateVo;
import com.lordanix.pet.service.UpdateService;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.PreferenceUtil;
import com.lordanix.pet.util.Util;

import net.tsz.afinal.FinalHttp;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SystemUpdateProvider {
	private static SystemUpdateProvider	   instance;
	private HttpTask task;

	private FinalHttp                      finalHttp = new FinalHttp();

	/**
	 * Application context kept from the last updata call. showUpdateDialog uses it for preferences
	 * and the service check, so it is null until updata has run.
	 */
	private Context                        context;
	/**
	 * True when the check was triggered automatically; only then is the once-per-day suppression
	 * applied.
	 */
	private boolean                        autoUpdate;

	public static SystemUpdateProvider getInstance() {
		if (instance == null) {
			instance = new SystemUpdateProvider();
		}
		return instance;
	}

	private SystemUpdateProvider() {
	}

	public void updata(Context context, int what,
			HttpTaskListener httpTaskListener, boolean autoUpdate) {
		this.autoUpdate = autoUpdate;
		// The application context is kept rather than the caller's, so this long-lived singleton
		// does not hold on to an Activity.
		this.context = context.getApplicationContext();
		// A check still running is cancelled before a new one starts.
		if (task != null) {
			task.cancel(true);
		}
		InputPakUpdateVo pakUpdateVo = new InputPakUpdateVo();
		pakUpdateVo.setClientType(Util.getClientType());
		pakUpdateVo.setPakId(Util.getVersionCode());

		task = new HttpTask(context, what, httpTaskListener);
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			task.execute(Constants.PAKUPDATE,
					pakUpdateVo.toString());
		} else {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					Constants.PAKUPDATE,
					pakUpdateVo.toString());
		}

	}

	/**
	 * Parses result as OutputPakUpdateVo and returns silently unless the flag equals
	 * ErrorCode.SUCCESS and the reply reports an update.
	 */
	public void showUpdateDialog(final BaseActivity activity, String result) {
		OutputPakUpdateVo updataVo = JSON.parseObject(result,
				OutputPakUpdateVo.class);

		String flag = updataVo.getFlag();
		updataVo.getMsg();

		if (ErrorCode.SUCCESS.getCode().equals(flag)) {
			if (!updataVo.isUpdate()) {
				return;
			}
			if (autoUpdate) {
				// 自动升级,进行日期判断
				String date = PreferenceUtil.getValue(context,
						Constants.PREFERENCES_NAME, "date", "-1");
				// Example: tapping later stores the current date string. An automatic check on
				// that same day finds an equal string and returns. A manual check, with autoUpdate
				// false, skips this test and still shows the dialog.
				if (date != null && date.equals(Util.getDateString())) {
					return;
				}
			}
			// 判断升级Service是否运行
			if (Util.isServiceRunning(context, UpdateService.class.getName())) {
				LogUtil.i("msg", "service running");
			} else {
				final View view = LayoutInflater.from(activity).inflate(
						R.layout.client_update_mess, null);
				final Dialog downDialog = new Dialog(activity,
						R.style.loadingdialogHalfTranslucent);
				downDialog.setContentView(view);
				WindowManager.LayoutParams params = downDialog.getWindow().getAttributes();
				// The dialog width is the value from Util.getPopupMargin minus 20.
				params.width = Util.getPopupMargin(activity) - 20;
				downDialog.getWindow().setAttributes(params);

				final String downUrl = updataVo.getPakUrl();
				final String newVersion = updataVo.getAppVersion();
				String updateContent = updataVo.getContent();
				final boolean enforceUp = updataVo.isForceUpdate();

				TextView versionCodeTxt = (TextView) downDialog
						.findViewById(R.id.versioncode);
				versionCodeTxt.setText("版本号:" + newVersion);

				// For a forced update the later button is relabelled as an exit, and back, menu
				// and outside touches cannot dismiss the dialog. The user must either update or
				// leave.
				if (enforceUp) {
					// 设置按钮为退出
					Button updateLaterBtn = (Button) downDialog
							.findViewById(R.id.client_update_later);
					updateLaterBtn.setText("退出");
					// 不可取消
					downDialog.setCancelable(false); // 使用menu键和back键不能取消dialog
					downDialog.setCanceledOnTouchOutside(false);// 触摸窗口周边不能取消
				}
				TextView versionMsg = (TextView) downDialog
						.findViewById(R.id.client_update_mess);
				// The update notes are rendered as HTML.
				versionMsg.setText(Html.fromHtml(updateContent));
				// 升级现在
				Button updateBtn = (Button) downDialog
						.findViewById(R.id.client_update_now);
				updateBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Starts UpdateService with the package URL and version in the extras
						// downurl and version. For a forced update the current activity is also
						// finished.
						Intent intent = new Intent(activity,
								UpdateService.class);// 声明Intent对象
						intent.putExtra("downurl", downUrl);// 携带参数
						intent.putExtra("version", newVersion);// 携带参数
						activity.startService(intent);// 启动Service
						downDialog.dismiss();
						if (enforceUp) {
							activity.finish();
						}
					}
				});
				// 稍后升级
				Button updateLaterBtn = (Button) downDialog
						.findViewById(R.id.client_update_later);
				updateLaterBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						downDialog.dismiss();
						// When the update is forced, leaving closes the activity. When it is
						// optional, today's date is stored so the next automatic check today is
						// skipped.
						if (enforceUp) {
							activity.finish();
						} else {
							// save system date
							String date = Util.getDateString();// 获取当前日期
							PreferenceUtil.saveValue(context,
									Constants.PREFERENCES_NAME, "date", date);
						}
					}
				});

				downDialog.show();
			}
		}
	}

}
