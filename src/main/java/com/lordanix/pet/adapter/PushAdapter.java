/*
 * Binds stored PushMessage records to push_list_item rows that show the title, the content and a
 * day string. The time text is parsed by df into a Date, which Util.getformatDay then formats; on
 * a failure the error is logged and the field is cleared. Each row keeps its three TextViews in a
 * ViewHolder tag.
 */
package com.lordanix.pet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordanix.pet.push.model.PushMessage;
import com.lordanix.pet.R;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Stored push messages of one category: title, content and day of each.
 */
public class PushAdapter extends BaseAdapter {

	/**
	 * Tag that LogUtil uses when a message time fails to parse.
	 */
	private static final String LOG_TAG = "PushAdapter";
	private Context context;
	private List<PushMessage> list;
	private LayoutInflater inflater;
	/**
	 * Message times are 14 digits, from year down to seconds.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);

	public PushAdapter(Context context, List<PushMessage> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so layout params on the row's XML root are not applied.
			convertView = inflater.inflate(R.layout.push_list_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PushMessage msg = list.get(position);
		if (msg != null) {
			holder.title.setText(msg.getTitle());
			holder.content.setText(msg.getContent());
			// A time that does not parse leaves the field empty.
			try {
				// The catch covers a ParseException and also a null time, which makes parse throw;
				// either way the recycled field is cleared rather than keeping the previous day.
				holder.time.setText(Util.getformatDay(df.parse(msg.getTime())));
			} catch (Exception e) {
				holder.time.setText("");
				LogUtil.e(LOG_TAG, "time :", e);
			}
		}
		return convertView;
	}

	final class ViewHolder {
		TextView title;
		TextView content;
		TextView time;
	}
}
