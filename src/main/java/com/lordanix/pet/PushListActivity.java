/*
 * Push message overview with two categories, system and activity. Each onResume resets the two
 * ModelMessage slots and plist, then reads every stored message through DBAdapter into PushDModel
 * rows. pareNotification parses each row into a PushMessage, counts unread messages (status "0")
 * per category and fills in a summary for each slot. UpdateUI then shows the counts and makes a
 * category clickable only if it had a message. Clicking opens SysPushActivity with a MODE for that
 * category. The database is opened lazily once and closed in onDestroy.
 */
package com.lordanix.pet;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordanix.pet.push.model.PushDModel;
import com.lordanix.pet.push.model.PushMessage;
import com.lordanix.pet.util.DBAdapter;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 推送消息列表
 * 
 * 
 */
public class PushListActivity extends BaseActivity {
	/**
	 * Index 0 holds system messages (types 0 and 5) and index 1 activity messages (type -1); the
	 * slots are recreated in onResume so counts do not add up across resumes.
	 */
	private ModelMessage[] list = new ModelMessage[2];
	/**
	 * Parallel to list by index, as is layoutIds below.
	 */
	private int[] numIds = { R.id.msg_count_sys, R.id.msg_count_active };
	private int[] layoutIds = { R.id.system_layout, R.id.active_layout };
	/**
	 * Set when any message of that category parses; never reset, so a category once made clickable
	 * stays clickable for the activity's lifetime.
	 */
	private boolean[] itemBols= new boolean[2];
	
	private DBAdapter dbAdapter;
	private ArrayList<PushDModel> plist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_list_new);
		setHeadTitle(R.string.push);
		findViewById(R.id.btn_return).setOnClickListener(this);
	}

	private void initDBdate() {
		// Opened once and reused across resumes; onDestroy closes it.
		if (dbAdapter == null) {
			dbAdapter = new DBAdapter(this);
			dbAdapter.open();
		}
		PushDModel model = null;
		Cursor cursor = null;
		cursor = dbAdapter.queryAllMessage();
		// A null or empty cursor leaves plist empty, and pareNotification then just shows zero
		// counts.
		if (null != cursor && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				// Column indexes are looked up once before the loop.
				int cont_idx = cursor.getColumnIndex("M_CONTENT");
				int time_idx = cursor.getColumnIndex("M_TIME");
				int state_idx = cursor.getColumnIndex("M_STATUS");
				do {
					model = new PushDModel();
					model.message = cursor.getString(cont_idx);
					model.createTime = cursor.getString(time_idx);
					model.statue = cursor.getString(state_idx);
					plist.add(model);
				} while (cursor.moveToNext());
			}
		}
		if (null != cursor) {
			cursor.close();
		}
		pareNotification(plist);

	}

	private void pareNotification(ArrayList<PushDModel> nlist) {

		// Checks the field plist; initDBdate passes that same list as nlist.
		if (plist == null   || plist.size() == 0) {
			UpdateUI();
			return;
		}
		for (int i = 0; i < nlist.size(); i++) {
			PushDModel model = nlist.get(i);
		}

		PushMessage pmodel = null;
		// Stored times must be fourteen digits running from year to second; a parse failure throws
		// and is caught for that message only.
		SimpleDateFormat df = new SimpleDateFormat( "yyyyMMddHHmmss",Locale.CHINA);
		for (PushDModel model : nlist) {
			// Each row is handled separately, so one with bad JSON, a non-numeric type or a bad
			// time is logged and skipped. A row that fails after its count was raised keeps that
			// count and leaves the summary for a later row.
			try {
				
				
				pmodel = Util.paresJSON(model);
				pmodel.setStatus(model.statue);
				// Types other than 0, 5 and -1 are ignored.
				switch (Integer.parseInt(pmodel.getType())) {
				case 0:
				case 5:
					itemBols[0] = true;
					if("0".equals(pmodel.getStatus())){
						list[0].num++;
					}
					// Only the earliest row in cursor order sets the summary; later rows only add
					// to the unread count.
					if (list[0].content == null) {
						list[0].content = pmodel.getContent();
						list[0].time = Util.getformatDay(df.parse(pmodel
								.getTime()));
						list[0].title = pmodel.getTitle();
					}
					break;
				case -1:
					itemBols[1] = true;
					if("0".equals(pmodel.getStatus())){
						list[1].num++;
					}
					if (list[1].content == null) {
						list[1].content = pmodel.getContent();
						list[1].time = Util.getformatDay(df.parse(pmodel
								.getTime()));
						list[1].title = pmodel.getTitle();
					}
					break;

				}
			} catch (Exception e) {
				LogUtil.e("LOG_TAG", "err :", e);
			}
		}
		UpdateUI();
	}

	private void UpdateUI() {
		RelativeLayout layout;
		TextView num;
		for (int i = 0; i < list.length; i++) {
			layout = (RelativeLayout)findViewById(layoutIds[i]);
			num = (TextView) findViewById(numIds[i]);
			if (itemBols[i] ) {
				layout.setOnClickListener(this);
			}
			// The badge is hidden at zero, though its text is still set.
			if (list[i].num != 0) {
				num.setVisibility(View.VISIBLE);
			} else {
				num.setVisibility(View.GONE);
			}
			num.setText(String.valueOf(list[i].num));
		}
	}

	class ModelMessage {
		public int num = 0;
		public String title = null;
		public String time = null;
		public String content = null;

	}

	@Override
	public void onResume() {

		super.onResume();
		for (int i = 0; i < list.length; i++) {
		list[i] = new ModelMessage();
		}
		plist = new ArrayList<PushDModel>();
		initDBdate();
	}

	public void onDestroy() {
		if (dbAdapter != null) {
			dbAdapter.close();
			dbAdapter = null;
		}
		super.onDestroy();
	}

	public void onClick(View v) {
		// Built up front but used only by the two category cases.
		Intent intent  = new Intent(this, SysPushActivity.class);
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		case R.id.system_layout:
			// The MODE value is the only thing that tells the two categories apart in the started
			// intent.
			intent.putExtra("MODE", 10010010);
			startActivity(intent);
			break;
		case R.id.active_layout:
			intent.putExtra("MODE", 10010111);
			startActivity(intent);
			break;
		}
	}

}
