/*
 * Binds BlogModel posts to blog_item rows: a round avatar, the name, a friendly time, the text,
 * read, like and comment counts, and a strip of up to three picture thumbnails. Thumbnail sizes
 * and the hidden follow button are set once, when a row is inflated, because they do not change
 * per post. Every other field is rebound on each getView. Per-post visibility is reset before it
 * is set, so a recycled row never keeps pictures or a count from the post it showed before.
 */
package com.lordanix.pet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordanix.pet.R;
import com.lordanix.pet.model.BlogModel;
import com.lordanix.pet.util.Util;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Blogs of one user (my blogs, or a friend's page): author, time, text, up to three thumbnails
 * and the counts. All rows have the same author, so there is no follow button; a row click opens
 * the blog detail on the screen.
 */
public class SelfBlogListAdapter extends BaseAdapter {

	private Context context;
	private List<BlogModel> list;
	private LayoutInflater inflater;
	private FinalBitmap fb;

	public SelfBlogListAdapter(Context context, List<BlogModel> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.fb = FinalBitmap.create(context);
	}

	public int getCount() {
		return list != null ? list.size() : 0;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent; the thumbnails' sizes are set by hand just below.
			convertView = inflater.inflate(R.layout.blog_item, null);
			holder.user_head = (ImageView) convertView.findViewById(R.id.user_head);
			holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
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

			// Square thumbnails of a third of the screen width less 20 px.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.img_2.getLayoutParams();
			// Example: a width of 1080 from Util.getWidth gives 1080 / 3 - 20 = 340 px on each
			// side. The single LayoutParams object taken from img_2 is shared by all three
			// thumbnails, so they stay equal.
			lp.width = Util.getWidth(context) / 3 - 20;
			lp.height = lp.width;
			holder.img_1.setLayoutParams(lp);
			holder.img_2.setLayoutParams(lp);
			holder.img_3.setLayoutParams(lp);

			// Hidden once at inflation; getView never shows it again, so recycled rows stay
			// without it.
			holder.follow_btn.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BlogModel bean = list.get(position);
		if (bean != null) {
			fb.displayWithRound(holder.user_head, bean.getImg(), R.drawable.noavatar_big);
			if (Util.isEmpty(bean.getNickName())) {
				// With no nickname, the user id is shown instead; the "" + makes it a String
				// whatever its type, so setText receives text.
				holder.user_name.setText("" + bean.getUserId());
			} else {
				holder.user_name.setText(bean.getNickName());
			}
			holder.blog_time.setText(bean.getFriendlyTime());
			holder.blog_content.setText(bean.getContent());
			// Counts are joined to fixed labels by string concatenation on each bind.
			holder.collect_count.setText("已阅 " + bean.getReadCount());
			holder.like_count.setText("点赞 " + bean.getLikeCount());
			holder.comment_count.setText("评论 " + bean.getCommentCount());

			// The total is shown only when there are more pictures than thumbnails.
			if (bean.getPics() != null && bean.getPics().size() > 3) {
				// Example: a post with five pictures shows "5" here, while only the first three
				// get thumbnails.
				holder.img_count.setText("" + bean.getPics().size());
				holder.img_count.setVisibility(View.VISIBLE);
			} else {
				holder.img_count.setVisibility(View.GONE);
			}

			// All three thumbnails are hidden first and only those with a URL are shown again, so
			// a one-picture post bound after a three-picture post leaves img_2 and img_3 hidden.
			holder.img_1.setVisibility(View.GONE);
			holder.img_2.setVisibility(View.GONE);
			holder.img_3.setVisibility(View.GONE);
			// A null or empty picture list hides the whole strip, not just the thumbnails.
			if (bean.getPics() == null || bean.getPics().size() == 0) {
				holder.img_lay.setVisibility(View.GONE);
			} else {
				holder.img_lay.setVisibility(View.VISIBLE);
				int size = bean.getPics().size();
				// Stops at three even when more pictures exist; the value of i picks the matching
				// ImageView.
				for (int i = 0; i < size && i < 3; i++) {
					String imgUrlString = bean.getPics().get(i);
					if (i == 0) {
						fb.display(holder.img_1, imgUrlString, R.drawable.blog_default_small);
						holder.img_1.setVisibility(View.VISIBLE);
					}
					if (i == 1) {
						fb.display(holder.img_2, imgUrlString, R.drawable.blog_default_small);
						holder.img_2.setVisibility(View.VISIBLE);
					}
					if (i == 2) {
						fb.display(holder.img_3, imgUrlString, R.drawable.blog_default_small);
						holder.img_3.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		return convertView;
	}

	/**
	 * Views of one row, found once at inflation and stored as its tag.
	 */
	final class ViewHolder {
		ImageView user_head;
		TextView user_name;
		TextView blog_time;
		TextView blog_content;
		TextView img_count;
		TextView collect_count;
		TextView like_count;
		TextView comment_count;
		Button follow_btn;
		LinearLayout img_lay;
		ImageView img_1;
		ImageView img_2;
		ImageView img_3;
	}
}
