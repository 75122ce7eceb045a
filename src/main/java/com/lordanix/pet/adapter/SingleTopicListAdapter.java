/*
 * Binds a list of blog posts to rows showing the author's rounded avatar, name, post time,
 * content, collect, like and comment counts, and up to three thumbnails. Thumbnail size is
 * computed once per inflated row from the screen width. The follow button and avatar use one
 * listener supplied from outside through setClickListener. Thumbnail taps open
 * ScanBlogPhotoActivity with the tapped index and the post's picture list, but these handlers are
 * attached only while that outside listener is set.
 */
package com.lordanix.pet.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordanix.pet.R;
import com.lordanix.pet.ScanBlogPhotoActivity;
import com.lordanix.pet.model.BlogModel;
import com.lordanix.pet.util.Util;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class SingleTopicListAdapter extends BaseAdapter {

	private Context context;
	private List<BlogModel> list;
	private LayoutInflater inflater;
	/**
	 * Shared by the follow button and avatar of every row. Rows bound while it is null get no
	 * click handlers from getView, and a recycled row keeps whatever handlers it already had.
	 */
	private View.OnClickListener clickListener;
	private FinalBitmap fb;

	/**
	 * Keeps the caller's list reference; one FinalBitmap serves avatars and thumbnails.
	 */
	public SingleTopicListAdapter(Context context, List<BlogModel> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.fb = FinalBitmap.create(context);
	}

	public View.OnClickListener getClickListener() {
		return clickListener;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * A null list yields zero rows.
	 */
	public int getCount() {
        return list != null ? list.size() : 0;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates and sizes a row only when none is recycled, then fills it from the post at this
	 * position.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.blog_item, null);
			holder.divide_bar = convertView.findViewById(R.id.divide_bar);
			holder.user_head = (ImageView) convertView.findViewById(R.id.user_head);
			holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			holder.friend_blog_time = (TextView) convertView.findViewById(R.id.friend_blog_time);

			holder.ll_header_item = (LinearLayout) convertView.findViewById(R.id.ll_header_item);
			holder.city = (TextView) convertView.findViewById(R.id.city);
			holder.blog_time = (TextView) convertView.findViewById(R.id.blog_time);
			holder.blog_content = (TextView) convertView.findViewById(R.id.blog_content);
			holder.img_count = (TextView) convertView.findViewById(R.id.img_count);

			holder.collect_count = (TextView) convertView.findViewById(R.id.collect_count);
			holder.like_count = (TextView) convertView.findViewById(R.id.like_count);
			holder.comment_count = (TextView) convertView.findViewById(R.id.comment_count);
			holder.follow_btn = (Button) convertView.findViewById(R.id.follow_btn);

			holder.img_lay = (LinearLayout) convertView.findViewById(R.id.img_lay);
			holder.img_1 = (ImageView) convertView.findViewById(R.id.img_1);
			holder.img_2 = (ImageView) convertView.findViewById(R.id.img_2);
			holder.img_3 = (ImageView) convertView.findViewById(R.id.img_3);

			// One LayoutParams object, taken from img_2, is resized and applied to all three
			// images. Each side is w / 3 - 20, so a width of 1080 gives square 340 by 340
			// thumbnails.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.img_2.getLayoutParams();
			int w = Util.getWidth(context);
			lp.width = w / 3 - 20;
			lp.height = lp.width;

			holder.img_1.setLayoutParams(lp);
			holder.img_2.setLayoutParams(lp);
			holder.img_3.setLayoutParams(lp);

			holder.divide_bar.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null post leaves the row unchanged.
		BlogModel bean = list.get(position);
		if (bean != null) {
			// The image strip is shown only when the post has at least one picture.
			if (bean.getPics() != null && bean.getPics().size() != 0) {
				holder.img_lay.setVisibility(View.VISIBLE);
			} else {
				holder.img_lay.setVisibility(View.GONE);
			}
			// Loads the avatar with rounded corners, with noavatar_big as the placeholder.
			fb.displayWithRound(holder.user_head, bean.getImg(), R.drawable.noavatar_big);
			holder.user_name.setText(bean.getNickName());
			holder.blog_time.setText(bean.getFriendlyTime());
			holder.blog_content.setText(bean.getContent());
			// The picture count is written only when there are more than three pictures; otherwise it is cleared.
			if (bean.getPics() != null && bean.getPics().size() > 3) {
				holder.img_count.setText(bean.getPics().size() + "");
			} else {
				holder.img_count.setText("");
			}

			// Counts are concatenated with "" so that setText receives text rather than a number.
			holder.collect_count.setText(bean.getFavCount() + "");
			holder.like_count.setText(bean.getLikeCount() + "");
			holder.comment_count.setText(bean.getCommentCount() + "");

			// All three thumbnails start hidden so a recycled row does not show pictures from an
			// earlier post when this one has fewer.
			holder.img_1.setVisibility(View.GONE);
			holder.img_2.setVisibility(View.GONE);
			holder.img_3.setVisibility(View.GONE);

			if (bean.getPics() != null) {
				int size = bean.getPics().size();
				// The loop runs over every picture, but only indexes 0–2 fill a slot. With 5
				// pictures, the first three are shown and img_count reads "5".
				for (int i = 0; i < size; i++) {
					String imgUrlString = bean.getPics().get(i);
                    if (i == 0) {
                        fb.display(holder.img_1, imgUrlString);
                        holder.img_1.setVisibility(View.VISIBLE);
                    }
                    if (i == 1) {
                        fb.display(holder.img_2, imgUrlString);
						holder.img_2.setVisibility(View.VISIBLE);
					}
					if (i == 2) {
						fb.display(holder.img_3, imgUrlString);
						holder.img_3.setVisibility(View.VISIBLE);
					}
				}
			}

			if (clickListener != null) {
				holder.follow_btn.setOnClickListener(clickListener);
				holder.user_head.setOnClickListener(clickListener);
				// Each slot index equals the picture index it displays, so the viewer opens at the
				// tapped picture.
				holder.img_1.setOnClickListener(new ImageClick(position, 0));
				holder.img_2.setOnClickListener(new ImageClick(position, 1));
				holder.img_3.setOnClickListener(new ImageClick(position, 2));
			}

		}
		return convertView;
	}

	/**
	 * Opens the photo viewer. position is looked up in the list when the click happens, and the
	 * post's picture list is sent whole together with the starting index.
	 */
	class ImageClick implements View.OnClickListener {

		int position;
		int index;

		public ImageClick(int position, int index) {
			this.position = position;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, ScanBlogPhotoActivity.class);
			intent.putExtra("index", index);
			// The cast requires the picture list to be Serializable; otherwise the tap throws
			// ClassCastException.
			intent.putExtra("list", (Serializable) list.get(position).getPics());
			context.startActivity(intent);

		}
	}

	/**
	 * Cached views for one post row, stored as the row's tag and reused while the view is
	 * recycled.
	 */
	final class ViewHolder {

		// ----------------------------------我发（别人发）的日志-------------------------
		View divide_bar;
		ImageView user_head;
		TextView user_name;
		TextView friend_blog_time;

		LinearLayout ll_header_item;
		TextView city;
		TextView blog_time;
		TextView blog_content;
		TextView img_count;
		Button follow_btn;

		TextView collect_count;
		TextView like_count;
		TextView comment_count;

		LinearLayout img_lay;
		ImageView img_1;
		ImageView img_2;
		ImageView img_3;

	}
}
