/*
 * Shows stored push messages of one category, chosen by the MODE extra, and opens a message's
 * detail screen when a row is tapped. On every resume getRecord reads all rows of the local
 * message table into plist. pareNotification then keeps the rows whose parsed type matches the
 * mode, adding the parsed message to list, which the adapter shows, and the raw row to dlist. A
 * tap marks that row through the database helper and passes the parsed message to the detail
 * screen.
 */
package com.lordanix.pet;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.lordanix.pet.adapter.PushAdapter;
import com.lordanix.pet.push.model.PushDModel;
import com.lordanix.pet.push.model.PushMessage;
import com.lordanix.pet.util.DBAdapter;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.RetryCallback;
import com.lordanix.pet.util.Util;

import java.util.ArrayList;

public class SysPushActivity extends BaseActivity implements RetryCallback, OnItemClickListener{

	private static final String LOG_TAG = "SysPushActivity";
	
	/**
	 * 活动消息
	 */
	public static final int ACTIVE_MESSAGE = 10010111;
	/**
	 * 公告消息
	 */
	public static final int NOTICE_MESSAGE = 10010110;
	/**
	 * 物流消息
	 */
	public static final int LOGISTICS_MESSAGE = 10010011;
	/**
	 * 系统消息 
	 */
	public static final int SYSTEM_MESSAGE = 10010010;
	private DBAdapter dbAdapter = null;
	
	/**
	 * list and dlist are parallel: index i of both is the same stored message, which onItemClick
	 * relies on when it reads both with one position.
	 */
	private ArrayList<PushMessage> list = new ArrayList<PushMessage>();
	private ArrayList<PushDModel> plist;
	private ArrayList<PushDModel> dlist;
	private PushAdapter mAdapter;
	private ListView listView;
	private int mode;
	/**
	 * From the ISSINGLE extra; when true the first matching message opens on the first resume, and
	 * the flag is then cleared so later resumes do not reopen it.
	 */
	private boolean toSingle = false;
	private boolean isHome = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_list);
		// Without a MODE extra the mode is 1, which equals none of the four category constants, so
		// no message passes the filter.
		mode = getIntent().getIntExtra("MODE", 1);
		isHome = getIntent().getBooleanExtra("HOME", false);
		// Only the system and activity modes set a title here; the notice and logistics modes
		// leave the header unchanged.
		if(mode == SYSTEM_MESSAGE){
			this.setHeadTitle("系统消息");
		}else if(mode == ACTIVE_MESSAGE){
			this.setHeadTitle("活动消息");
		}
		findViewById(R.id.btn_return).setOnClickListener(this);
		listView = (ListView)this.findViewById(R.id.lv_push);
		mAdapter = new PushAdapter(this, list);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		toSingle = getIntent().getBooleanExtra("ISSINGLE", false);
		showInfoProgressDialog();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The lists are rebuilt on every resume so that returning to this screen does not add the
		// stored rows a second time. The adapter holds list, so it is emptied, not replaced.
		list.clear();
		plist = new ArrayList<PushDModel>();
		dlist = new ArrayList<PushDModel>();
		getRecord();
		if(toSingle){
			// With no matching message, dlist.get(0) throws; onItemClick catches and logs this, so
			// nothing opens.
			onItemClick(listView, null, 0, 0);
			toSingle = false;
		}
		if(mAdapter != null){
			mAdapter.notifyDataSetChanged();
		}
		hideInfoProgressDialog();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			excuteExit();
			break;
		}
	}
	
	private void excuteExit(){
		// With HOME true the main screen is started with FLAG_ACTIVITY_CLEAR_TOP, so an existing
		// instance comes forward with the activities above it removed.
		if(isHome){
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Back is consumed, returning true, and runs the same exit path as the return button.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			excuteExit();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	private void getRecord(){
		if (dbAdapter == null) {
			dbAdapter = new DBAdapter(this);
			dbAdapter.open();
		}
		Cursor cursor = dbAdapter.queryAllMessage();
		// A null or empty cursor leaves plist empty and skips parsing; a non-null cursor is closed
		// below in both cases.
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				int cont_idx = cursor.getColumnIndex("M_CONTENT");
				int time_idx = cursor.getColumnIndex("M_TIME");
				int mid_idx = cursor.getColumnIndex("MESSAGE_ID");
				int status_idx = cursor.getColumnIndex("M_STATUS");
				do {
					PushDModel model = new PushDModel();
					model.message = cursor.getString(cont_idx);
					model.createTime = cursor.getString(time_idx);
					model.msgId = cursor.getString(mid_idx);
					model.statue = cursor.getString(status_idx);
                    plist.add(model);
				} while (cursor.moveToNext());
				pareNotification(plist);
			}
		}
		if(cursor != null){
			cursor.close();
		}
	}
	
	private void pareNotification(ArrayList<PushDModel> nlist){
		for (PushDModel model: nlist) {
			try {
				PushMessage pmodel = Util.paresJSON(model);
			   // Types 1, 2 and 3 are notices, 4 is logistics, 0 and 5 are system and -1 is
			   // activity; other values are dropped. A row with type 4, for example, is kept only
			   // when mode is LOGISTICS_MESSAGE.
			   switch (Integer.parseInt(pmodel.getType())) {
				case 1:
				case 2:
				case 3:	
					if(mode == NOTICE_MESSAGE){
						list.add(pmodel);
						dlist.add(model);
					}
					break;
				case 4:
					if(mode == LOGISTICS_MESSAGE){
						list.add(pmodel);	
						dlist.add(model);
					}
					break;	
				case 0:
				case 5:
					if(mode == SYSTEM_MESSAGE){
						list.add(pmodel);
						dlist.add(model);
					}
					break;	
				case -1:
					if(mode == ACTIVE_MESSAGE){
						list.add(pmodel);
						dlist.add(model);
					}
					break;	
				default:
					break;
				}
			} catch (Exception e) {
				// A row whose JSON or type fails to parse is logged and skipped, and the loop goes
				// on to the next row.
				LogUtil.e(LOG_TAG, "err :", e);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		if (dbAdapter != null) {
			dbAdapter.close();
			dbAdapter = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onRetry() {
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// The database update runs before the detail screen starts; if the position is out of
			// range, this line throws and the whole tap is dropped after logging.
			dbAdapter.updateMessage(dlist.get(position));
			Intent intent = new Intent(this, PushDetailActivity.class);
			Integer.parseInt(list.get(position).getType());
			intent.putExtra("PUSH", list.get(position));
			startActivity(intent);
		} catch (Exception e) {
			LogUtil.w(LOG_TAG, "error : ", e);
		}
	}
	
}
