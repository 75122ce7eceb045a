package com.lordanix.pet.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordanix.pet.R;
import com.lordanix.pet.model.FilterBean;
import com.lordanix.pet.task.ClickInterface;
import com.lordanix.pet.task.ListFilterOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 单列筛选栏：显示当前选中项的名称和箭头，点击后在下方弹出筛选列表，
 * 选中一项后关闭弹窗并通过ListFilterOnItemClickListener回调。
 */
public class ListFilterPopupWindow extends LinearLayout {

	protected TextView titleTv;
	private ImageView arrowImg;
	private PopupWindow popupWindow;
	private ListView listView;
	private FilterAdapter adapter;
	private List<FilterBean> data = new ArrayList<FilterBean>();
	private int selectPosition = 0;
	protected ListFilterOnItemClickListener onItemClickListener;
	protected ClickInterface clickInterface;

	public ListFilterPopupWindow(Context context) {
		super(context);
		init(context);
	}

	public ListFilterPopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		titleTv = new TextView(context);
		titleTv.setSingleLine(true);
		titleTv.setTextColor(getResources().getColor(R.color.filter_title_unselect));
		addView(titleTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		arrowImg = new ImageView(context);
		arrowImg.setImageResource(R.drawable.arrow_down_d);
		LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		arrowParams.leftMargin = (int) (4 * getResources().getDisplayMetrics().density);
		addView(arrowImg, arrowParams);

		View content = LayoutInflater.from(context).inflate(R.layout.listfilter, null);
		listView = (ListView) content.findViewById(R.id.pop_list);
		adapter = new FilterAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setSelectItem(position);
				popupWindow.dismiss();
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(data.get(position));
				}
			}
		});
		popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 有背景时点击弹窗外或返回键关闭弹窗
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setOutsideTouchable(true);

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
					return;
				}
				if (clickInterface != null) {
					clickInterface.clickInterface();
				}
				setSelectTitle();
				adapter.notifyDataSetChanged();
				popupWindow.showAsDropDown(ListFilterPopupWindow.this);
			}
		});
	}

	public void setData(List<FilterBean> list) {
		data = list != null ? list : new ArrayList<FilterBean>();
		selectPosition = 0;
		adapter.notifyDataSetChanged();
		showSelectTitle();
	}

	/** 按位置选中一项，只改显示，不回调 */
	public void setSelectItem(int position) {
		if (position >= 0 && position < data.size()) {
			selectPosition = position;
			adapter.notifyDataSetChanged();
			showSelectTitle();
		}
	}

	/** 按id选中一项，只改显示，不回调 */
	public void setSelectItem(String id) {
		for (int i = 0; i < data.size(); i++) {
			if (id != null && id.equals(data.get(i).getId())) {
				setSelectItem(i);
				return;
			}
		}
	}

	public void setonItemClickListener(ListFilterOnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public void setClickInterface(ClickInterface clickInterface) {
		this.clickInterface = clickInterface;
	}

	public void setAnimationStyle(int animationStyle) {
		popupWindow.setAnimationStyle(animationStyle);
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	/** 标题恢复未选中的颜色和箭头 */
	public void setUnSelectTitle() {
		titleTv.setTextColor(getResources().getColor(R.color.filter_title_unselect));
		arrowImg.setImageResource(R.drawable.arrow_down_d);
	}

	protected void setSelectTitle() {
		titleTv.setTextColor(getResources().getColor(R.color.filter_title_selected));
		arrowImg.setImageResource(R.drawable.arrow_down_u);
	}

	private void showSelectTitle() {
		titleTv.setText(selectPosition < data.size() ? data.get(selectPosition).getName() : "");
	}

	private class FilterAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.listfilter_item, parent, false);
			}
			TextView nameTv = (TextView) convertView.findViewById(R.id.name);
			nameTv.setText(data.get(position).getName());
			nameTv.setTextColor(getResources().getColor(position == selectPosition
					? R.color.filter_title_selected : R.color.main_text_color));
			return convertView;
		}
	}
}
