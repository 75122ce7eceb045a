package com.lordanix.pet.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordanix.pet.R;
import com.lordanix.pet.model.RecommendTopicBean;
import com.lordanix.pet.task.TowListTopicOnItemClickListener;
import com.lordanix.pet.util.Util;

import net.tsz.afinal.FinalBitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐话题的两列列表：左列是话题分类，右列是所选分类下的话题（图片、名称、简介、是否已围观）。
 * 点击右列的话题通过TowListTopicOnItemClickListener回调分类和话题。
 */
public class RecommendTopicListLayout extends LinearLayout {

	private List<RecommendTopicBean> data = new ArrayList<RecommendTopicBean>();
	private int selectParent = 0;
	private TypeAdapter typeAdapter;
	private TopicAdapter topicAdapter;
	private TowListTopicOnItemClickListener listener;
	private FinalBitmap fb;

	public RecommendTopicListLayout(Context context) {
		super(context);
		init(context);
	}

	public RecommendTopicListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		fb = FinalBitmap.create(context);
		ListView typeList = new ListView(context);
		typeList.setBackgroundColor(getResources().getColor(R.color.gray_light));
		addView(typeList, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		ListView topicList = new ListView(context);
		topicList.setBackgroundColor(Color.WHITE);
		addView(topicList, new LayoutParams(0, LayoutParams.MATCH_PARENT, 3));

		typeAdapter = new TypeAdapter();
		topicAdapter = new TopicAdapter();
		typeList.setAdapter(typeAdapter);
		topicList.setAdapter(topicAdapter);
		typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectParent = position;
				notifyDataSetChanged();
			}
		});
		topicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.onItemClick(data.get(selectParent), topics().get(position));
				}
			}
		});
	}

	public void setTowListFilterOnItemClickListener(TowListTopicOnItemClickListener listener) {
		this.listener = listener;
	}

	public void setData(List<RecommendTopicBean> list) {
		data = list != null ? list : new ArrayList<RecommendTopicBean>();
		if (selectParent >= data.size()) {
			selectParent = 0;
		}
		notifyDataSetChanged();
	}

	/** 数据（如围观状态）改变后刷新两列 */
	public void notifyDataSetChanged() {
		typeAdapter.notifyDataSetChanged();
		topicAdapter.notifyDataSetChanged();
	}

	private List<RecommendTopicBean> topics() {
		if (selectParent >= data.size() || data.get(selectParent).getChildList() == null) {
			return new ArrayList<RecommendTopicBean>();
		}
		return data.get(selectParent).getChildList();
	}

	/** 左列：话题分类 */
	private class TypeAdapter extends BaseAdapter {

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
			TextView nameTv = (TextView) convertView;
			if (nameTv == null) {
				nameTv = new TextView(getContext());
				nameTv.setGravity(Gravity.CENTER);
				int side = Util.dip2px(getContext(), 8), top = Util.dip2px(getContext(), 14);
				nameTv.setPadding(side, top, side, top);
			}
			nameTv.setText(data.get(position).getTopicName());
			boolean selected = position == selectParent;
			nameTv.setTextColor(getResources().getColor(selected ? R.color.red_ff4400 : R.color.main_text_color));
			nameTv.setBackgroundColor(selected ? Color.WHITE : Color.TRANSPARENT);
			return nameTv;
		}
	}

	/** 右列：所选分类下的话题 */
	private class TopicAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return topics().size();
		}

		@Override
		public Object getItem(int position) {
			return topics().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TopicHolder holder;
			if (convertView == null) {
				holder = new TopicHolder();
				LinearLayout row = new LinearLayout(getContext());
				row.setOrientation(HORIZONTAL);
				row.setGravity(Gravity.CENTER_VERTICAL);
				int side = Util.dip2px(getContext(), 10), top = Util.dip2px(getContext(), 8);
				row.setPadding(side, top, side, top);
				holder.image = new ImageView(getContext());
				holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				int image = Util.dip2px(getContext(), 50);
				row.addView(holder.image, new LayoutParams(image, image));
				LinearLayout texts = new LinearLayout(getContext());
				texts.setOrientation(VERTICAL);
				texts.setPadding(side, 0, side, 0);
				holder.name = new TextView(getContext());
				holder.name.setTextColor(getResources().getColor(R.color.main_text_color));
				holder.name.setSingleLine(true);
				texts.addView(holder.name);
				holder.subject = new TextView(getContext());
				holder.subject.setTextColor(getResources().getColor(R.color.gray));
				holder.subject.setSingleLine(true);
				texts.addView(holder.subject);
				row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
				holder.followed = new TextView(getContext());
				holder.followed.setText("已围观");
				holder.followed.setTextColor(getResources().getColor(R.color.red_ff4400));
				row.addView(holder.followed);
				row.setTag(holder);
				convertView = row;
			} else {
				holder = (TopicHolder) convertView.getTag();
			}
			RecommendTopicBean bean = topics().get(position);
			fb.display(holder.image, bean.getTopicImag());
			holder.name.setText(bean.getTopicName());
			holder.subject.setText(bean.getTopicSubject());
			holder.followed.setVisibility(bean.isFollowed() ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}

	private static class TopicHolder {
		ImageView image;
		TextView name;
		TextView subject;
		TextView followed;
	}
}
