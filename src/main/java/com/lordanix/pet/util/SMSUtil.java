/*
 * While registered, listens for incoming SMS broadcasts and writes the first standalone 4 to 6
 * digit number in the message into the EditText passed to the constructor. Callers pair registerBc
 * and unregisterBc with the same Context. The registered flag turns unregisterBc into a no-op when
 * nothing is registered.
 */
package com.lordanix.pet.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听收到的短信，取出其中的验证码填入输入框。
 */
public class SMSUtil {

	private static final String LOG_TAG = "SMSUtil";
	private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	/** 短信中第一串4到6位数字即为验证码 */
	private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

	private EditText codeView;
	/**
	 * Tracks whether receiver is registered, so unregisterBc does not call unregisterReceiver
	 * twice.
	 */
	private boolean registered = false;

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			if (bundle == null) {
				return;
			}
			// The "pdus" extra carries one raw PDU per message segment.
			Object[] pdus = (Object[]) bundle.get("pdus");
			if (pdus == null) {
				return;
			}
			StringBuilder body = new StringBuilder();
			// Segments of a long message are joined in order, so a code split across two segments
			// is still found.
			for (Object pdu : pdus) {
				SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
				if (sms != null && sms.getMessageBody() != null) {
					body.append(sms.getMessageBody());
				}
			}
			String code = getCode(body.toString());
			// Only a found code is written; the cursor is then put at the end of the filled text.
			if (code != null && codeView != null) {
				codeView.setText(code);
				codeView.setSelection(code.length());
			}
		}
	};

	public SMSUtil(EditText codeView) {
		this.codeView = codeView;
	}

	/** 从短信内容中取验证码，没有时返回null */
	private static String getCode(String body) {
		Matcher m = CODE_PATTERN.matcher(body);
		if (m.find()) {
			return m.group(1);
		}
		return null;
	}

	public void registerBc(Context context) {
		IntentFilter filter = new IntentFilter(SMS_RECEIVED);
		// SYSTEM_HIGH_PRIORITY places this receiver ahead of lower-priority receivers of an
		// ordered broadcast.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		context.registerReceiver(receiver, filter);
		registered = true;
	}

	public void unregisterBc(Context context) {
		if (registered) {
			try {
				context.unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {
				LogUtil.w(LOG_TAG, e);
			}
			registered = false;
		}
	}
}
