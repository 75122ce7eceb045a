/*
 * Shows a list of string titles in a dialog, reports the tapped row's position to a callback and
 * then closes. The constructor keeps the caller's list reference and listener, and onCreate
 * inflates the layout, makes the cancel button dismiss, and attaches an inner adapter that reads
 * the same list. A row tap goes to onItemClick, which forwards the position and dismisses.
 */
package com.nineoldandroids.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lordanix.pet.R;

import java.util.List;

/**
 * 菜单Dialog
 * 
 */
public class MyMenuDialog extends Dialog implements AdapterView.OnItemClickListener {

	private Context context;
	private OnMenuItemClickListener clickListener;
	private Button btnCancel;
	private ListView listView;
	private List<String> titleList;

	public MyMenuDialog(Context context, OnMenuItemClickListener clickListener,
			List<String> titleList) {
		// The three fields are only read once onCreate and the adapter run, so they must be set
		// here before the dialog is shown.
		super(context, R.style.Translucent_NoTitle);
		this.clickListener = clickListener;
		this.context = context;
		this.titleList = titleList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_menu);
		btnCancel = (Button) this.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		
		listView = (ListView) this.findViewById(R.id.listview);
		listView.setAdapter(new MenuListAdapter());
		listView.setOnItemClickListener(this);
		// A transparent selector means a pressed row shows no highlight.
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// The listener is called before dismiss, with the adapter position, which is also the
		// index into titleList; it is dereferenced without a null check, so a listener is
		// required.
		clickListener.onClick(position);
		dismiss();
	}
	
	public interface OnMenuItemClickListener {
		public void onClick(int position);
	}
	
	/**
	 * Each call reads titleList directly, so the row count and labels follow the list as it stands
	 * whenever the ListView asks.
	 */
	public class MenuListAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return titleList.size();
		}

		@Override
		public Object getItem(int position) {
			return titleList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			// A new row is inflated on every call instead of reusing arg1, and with no parent; the
			// SuppressLint above covers both.
			View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_menu, null);
			TextView textView = (TextView) view.findViewById(R.id.tv_title);
			textView.setText(titleList.get(position));
			return view;
		}
		
	}

}
