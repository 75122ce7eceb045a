/*
 * Fills comment rows with the commenter's name, round avatar, comment text and time, plus a
 * preview of the post that was commented on. The preview is the post's first picture when it has
 * any pictures, and its text otherwise.
 */
package com.lordanix.pet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordanix.pet.R;
import com.lordanix.pet.model.Comment;
import com.lordanix.pet.util.Util;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 评论列表适配器
 * 
 * 
 */
public class CommentListAdapter extends BaseAdapter {

	public List<Comment> list;
	public Context context;
	private LayoutInflater inflater;
	public FinalBitmap mFb;

	public CommentListAdapter(List<Comment> listT, Context ctx) {
		list = listT;
		context = ctx;
		inflater = LayoutInflater.from(context);
		mFb = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Comment getItem(int position) {
		// No bounds check here, so the position must lie within list.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The entry is read before the row is prepared; a null entry leaves whatever the recycled
		// row last showed.
		Comment info = list.get(position);
		CommentHolder holder;
		if (convertView == null) {
			holder = new CommentHolder();
			convertView = inflater.inflate(R.layout.comment_item, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.comment_nickname);
			holder.commentContent = (TextView) convertView
					.findViewById(R.id.comment_content);
			holder.imageAddress = (ImageView) convertView
					.findViewById(R.id.user_icon);
			holder.commentTime = (TextView) convertView
					.findViewById(R.id.comment_time);
			holder.blog_content = (TextView) convertView
					.findViewById(R.id.blog_content);
			holder.blog_img = (ImageView) convertView
					.findViewById(R.id.blog_img);
			convertView.setTag(holder);
		} else {
			holder = (CommentHolder) convertView.getTag();
		}
		if (info != null) {
			// When the nickname is empty the numeric user id is shown instead; for example, id
			// 1024 appears as "1024".
			if (Util.isEmpty(info.getNickName())) {
				holder.name.setText(info.getUserId() + "");
			} else {
				holder.name.setText(info.getNickName());
			}
			holder.commentContent.setText(info.getContent());
			// The avatar is drawn round with noavatar_big as its placeholder, while the post image
			// below uses its own placeholder.
			mFb.displayWithRound(holder.imageAddress, info.getImg(),
					R.drawable.noavatar_big);

			holder.commentTime.setText(info.getCreateTime());
			// getPics() must not return null. Both preview views get their visibility set in each
			// branch because a recycled row may come from the other case.
			if (info.getPics().size() != 0) {
				holder.blog_content.setVisibility(View.GONE);
				holder.blog_img.setVisibility(View.VISIBLE);
				mFb.display(holder.blog_img, info.getPics().get(0),
						R.drawable.blog_default_img);
			} else {
				holder.blog_content.setVisibility(View.VISIBLE);
				holder.blog_img.setVisibility(View.GONE);
				holder.blog_content.setText(info.getBolgConnent());
			}
		}
		return convertView;
	}

	class CommentHolder {
		private TextView commentTime;
		private TextView name;
		private TextView commentContent;
		private String userId;
		private ImageView imageAddress;
		private TextView blog_content;
		private ImageView blog_img;
	}

}
