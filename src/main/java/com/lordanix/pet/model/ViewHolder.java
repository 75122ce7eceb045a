package com.lordanix.pet.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.tsz.afinal.FinalBitmap;

/**
 * Row holder for CommonAdapter. It is stored as the row view's tag and caches the child views
 * looked up by id, so a recycled row does not search its tree again.
 */
public class ViewHolder {

	private final SparseArray<View> views;
	private View convertView;
	private int position;
	private Context context;
	private FinalBitmap fb;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.context = context;
		this.position = position;
		this.views = new SparseArray<View>();
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		convertView.setTag(this);
	}

	/**
	 * Inflates a new row when convertView is null, otherwise reuses the holder kept in its tag.
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent,
			int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.position = position;
		return holder;
	}

	public View getConvertView() {
		return convertView;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * 根据id获取控件
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView tv = getView(viewId);
		tv.setText(text);
		return this;
	}

	/**
	 * Loads the image url into the ImageView, showing defaultRes while loading or on failure.
	 */
	public ViewHolder display(int viewId, String url, int defaultRes) {
		if (fb == null) {
			fb = FinalBitmap.create(context);
		}
		ImageView iv = getView(viewId);
		fb.display(iv, url, defaultRes);
		return this;
	}

	public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
		getView(viewId).setOnClickListener(listener);
		return this;
	}

	public ViewHolder setVisibility(int viewId, int visibility) {
		getView(viewId).setVisibility(visibility);
		return this;
	}

	public ViewHolder setBackground(int viewId, int resId) {
		getView(viewId).setBackgroundResource(resId);
		return this;
	}

	/**
	 * Puts a drawable beside the text. Place: 1 left, 2 top, 3 right, 4 bottom; the other sides
	 * are cleared.
	 */
	public ViewHolder setTextViewResource(int viewId, int resId, int place) {
		TextView tv = getView(viewId);
		Drawable drawable = context.getResources().getDrawable(resId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		switch (place) {
		case 1:
			tv.setCompoundDrawables(drawable, null, null, null);
			break;
		case 2:
			tv.setCompoundDrawables(null, drawable, null, null);
			break;
		case 3:
			tv.setCompoundDrawables(null, null, drawable, null);
			break;
		case 4:
			tv.setCompoundDrawables(null, null, null, drawable);
			break;
		default:
			break;
		}
		return this;
	}
}
