/*
 * Filter bar that opens a two-column popup below itself: the left column lists the parent
 * FilterBeans in data, and the right column lists the child list of whichever parent
 * parentPosition points at. Both columns use FilterAdapter, whose list() reads data or
 * children(parentPosition) on every call, so changing parentPosition and notifying both adapters
 * is enough to switch the right column. Every committed choice goes through select, which stores
 * selectParent and selectChild, refreshes both columns and writes the chosen name into titleTv. A
 * child click, or a childless parent click when onItemClickListener is set, commits and dismisses;
 * a click on the bar itself toggles the popup.
 */
package com.lordanix.pet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordanix.pet.R;
import com.lordanix.pet.model.FilterBean;
import com.lordanix.pet.task.TowListFilterOnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 两列筛选栏：显示当前选中项的名称和箭头，点击后在下方弹出两列列表。
 * 左列是父项，点父项在右列显示它的childList；选中右列一项后关闭弹窗，
 * 通过TowListFilterOnItemClickListener回调父项和子项。
 * 当作单列筛选栏用时（布局同一个id在另一页面按ListFilterPopupWindow取用），
 * 没有子项的父项选中后通过ListFilterOnItemClickListener回调。
 */
public class TowListFilterPopupWindow extends ListFilterPopupWindow {

	/**
	 * The superclass's popup, given the two-column content and half-screen height in init; every
	 * click handler reads it.
	 */
	private PopupWindow popupWindow;
	private FilterAdapter parentAdapter;
	private FilterAdapter childAdapter;
	/**
	 * Never null after setData, which replaces a null list with an empty one; both adapters read
	 * it live.
	 */
	private List<FilterBean> data = new ArrayList<FilterBean>();
	/** 左列当前显示的父项 */
	private int parentPosition = 0;
	/** 已选中的父项和子项 */
	private int selectParent = 0;
	private int selectChild = 0;
	private TowListFilterOnItemClickListener towListener;

	public TowListFilterPopupWindow(Context context) {
		super(context);
		init(context);
	}

	public TowListFilterPopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		View content = LayoutInflater.from(context).inflate(R.layout.pop_filter2, null);
		ListView parentList = (ListView) content.findViewById(R.id.list1);
		ListView childList = (ListView) content.findViewById(R.id.list2);
		parentAdapter = new FilterAdapter(true);
		childAdapter = new FilterAdapter(false);
		parentList.setAdapter(parentAdapter);
		childList.setAdapter(childAdapter);
		parentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A parent with no children is a final choice only when a single-column listener
				// is set. For example, parent 2 with an empty or null childList commits as
				// select(2, 0), and the title falls back to the parent's name because child 0 is
				// not below size 0. In every other case the click only moves parentPosition so the
				// right column shows that parent's children, and nothing is committed.
				if (children(position).isEmpty() && onItemClickListener != null) {
					select(position, 0);
					popupWindow.dismiss();
					onItemClickListener.onItemClick(data.get(position));
					return;
				}
				parentPosition = position;
				parentAdapter.notifyDataSetChanged();
				childAdapter.notifyDataSetChanged();
			}
		});
		childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// select sets selectParent to parentPosition and selectChild to position, so the
				// callback below reads exactly the parent and child that were clicked.
				select(parentPosition, position);
				popupWindow.dismiss();
				if (towListener != null) {
					towListener.onItemClick(data.get(selectParent), children(selectParent).get(selectChild));
				}
			}
		});
		// 两列列表高度固定为屏幕的一半
		popupWindow = getPopupWindow();
		popupWindow.setContentView(content);
		popupWindow.setHeight(getResources().getDisplayMetrics().heightPixels / 2);

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click while the popup is open only closes it, and skips the callback and
				// refresh below.
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
					return;
				}
				if (clickInterface != null) {
					clickInterface.clickInterface();
				}
				setSelectTitle();
				// 打开时左列停在已选中的父项
				parentPosition = selectParent;
				parentAdapter.notifyDataSetChanged();
				childAdapter.notifyDataSetChanged();
				popupWindow.showAsDropDown(TowListFilterPopupWindow.this);
			}
		});
	}

	/**
	 * Returns a new empty list for an index outside data or a null childList, so callers can size
	 * and loop without null checks; children(-1) and children(data.size()) both give size 0.
	 */
	private List<FilterBean> children(int parent) {
		if (parent < 0 || parent >= data.size() || data.get(parent).getChildList() == null) {
			return new ArrayList<FilterBean>();
		}
		return data.get(parent).getChildList();
	}

	/**
	 * Title rule: the child's name if child is inside the parent's list, otherwise the parent's
	 * name if parent is inside data, otherwise empty text; with empty data, setData's select(0, 0)
	 * reaches the last branch. It also moves parentPosition so the left column shows the committed
	 * parent.
	 */
	private void select(int parent, int child) {
		selectParent = parent;
		selectChild = child;
		parentPosition = parent;
		parentAdapter.notifyDataSetChanged();
		childAdapter.notifyDataSetChanged();
		List<FilterBean> list = children(parent);
		if (child < list.size()) {
			titleTv.setText(list.get(child).getName());
		} else if (parent < data.size()) {
			titleTv.setText(data.get(parent).getName());
		} else {
			titleTv.setText("");
		}
	}

	@Override
	public void setData(List<FilterBean> list) {
		data = list != null ? list : new ArrayList<FilterBean>();
		// Resets to the first parent and its first child without calling any listener.
		select(0, 0);
	}

	@Override
	public void setSelectItem(String id) {
		setSelectItemById(id);
	}

	/**
	 * 按id选中左列的父项及其同id的子项（没有时选第一个子项）；左列没有该id时在右列中找。只改显示，不回调
	 */
	public void setSelectItemById(String id) {
		if (id == null) {
			return;
		}
		// A parent id match wins over any child id match; the child search runs only when no
		// parent matches. Inside the matched parent, child 0 is used when no child has the same
		// id.
		for (int i = 0; i < data.size(); i++) {
			if (id.equals(data.get(i).getId())) {
				List<FilterBean> list = children(i);
				int child = 0;
				for (int j = 0; j < list.size(); j++) {
					if (id.equals(list.get(j).getId())) {
						child = j;
						break;
					}
				}
				select(i, child);
				return;
			}
		}
		setSelectSecondItemById(id);
	}

	/**
	 * 按id选中右列的子项（在所有父项的childList中找）。只改显示，不回调
	 */
	public void setSelectSecondItemById(String id) {
		if (id == null) {
			return;
		}
		// The first match in parent order, then child order, wins, so a duplicate id selects the
		// earlier parent; no match leaves the selection as it was.
		for (int i = 0; i < data.size(); i++) {
			List<FilterBean> list = children(i);
			for (int j = 0; j < list.size(); j++) {
				if (id.equals(list.get(j).getId())) {
					select(i, j);
					return;
				}
			}
		}
	}

	public void setTowListFilterOnItemClickListener(TowListFilterOnItemClickListener listener) {
		towListener = listener;
	}

	/** 左列（父项）或右列（当前父项的子项）的适配器 */
	private class FilterAdapter extends BaseAdapter {
		private boolean isParent;

		FilterAdapter(boolean isParent) {
			this.isParent = isParent;
		}

		/**
		 * Not cached, so after data or parentPosition changes, notifyDataSetChanged is enough to
		 * refresh either column.
		 */
		private List<FilterBean> list() {
			return isParent ? data : children(parentPosition);
		}

		@Override
		public int getCount() {
			return list().size();
		}

		@Override
		public Object getItem(int position) {
			return list().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are recycled, so text, colour and the left column's background are set on
				// every call, and a reused row never keeps the state of its last position.
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.listfilter_item, parent, false);
			}
			TextView nameTv = (TextView) convertView.findViewById(R.id.name);
			nameTv.setText(list().get(position).getName());
			// The left column highlights the parent being browsed. The right column highlights a
			// child only when the browsed parent is also the committed one, so browsing another
			// parent shows no highlighted child.
			boolean selected = isParent ? position == parentPosition
					: parentPosition == selectParent && position == selectChild;
			nameTv.setTextColor(getResources().getColor(selected
					? R.color.filter_title_selected : R.color.main_text_color));
			if (isParent) {
				// 当前父项与右列同为白色背景
				convertView.setBackgroundColor(position == parentPosition ? 0xffffffff
						: getResources().getColor(R.color.gray_light));
			}
			return convertView;
		}
	}
}
