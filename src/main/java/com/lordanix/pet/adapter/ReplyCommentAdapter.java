/*
 * Shows reply strings of the form "<sender>回复<receiver>:<body>" as rich text with three clickable
 * spans each. getView finds the sender, receiver and body by character search and attaches one
 * span to each part. The two name spans show the tapped name in a toast. The body span posts a
 * message to the Handler given at construction, if there is one. LinkMovementMethod is set on the
 * row's TextView so that taps reach the spans.
 */
package com.lordanix.pet.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lordanix.pet.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class ReplyCommentAdapter extends BaseAdapter {
	private ArrayList<String> list;

	private Context context;
	private FinalBitmap mFb;
	/**
	 * Only the three-argument constructor sets this; when it is null, tapping the body does
	 * nothing.
	 */
	private Handler handler;
	private View.OnClickListener listener;

	public ReplyCommentAdapter(ArrayList<String> listT, Context ctx) {
		this.list = listT;
		this.context = ctx;
		mFb = FinalBitmap.create(context);
	}

	public ReplyCommentAdapter(ArrayList<String> listT, Context ctx, Handler handler) {
		this.list = listT;
		this.context = ctx;
		this.handler = handler;
		mFb = FinalBitmap.create(context);
	}

	public View.OnClickListener getListener() {
		return listener;
	}

	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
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
		LayoutInflater inflater = LayoutInflater.from(context);
		final String comment = list.get(position);
		CommentHolder holder = null;
		// Rows are recycled: a fresh view keeps its holder as its tag, so a reused view skips the
		// findViewById lookup.
		if (convertView == null) {
			holder = new CommentHolder();
			convertView = inflater.inflate(R.layout.reply_comment_item, null);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (CommentHolder) convertView.getTag();
		}
		// The indices come from the first '回', the first '复' and the first ASCII ':'. For
		// "Tom回复Amy:hi", fromEnd is 3, toStart is 5, toEnd is 8 and bodyStart is 9, so the spans
		// cover "Tom", "Amy" and "hi". Every item must contain all three characters in that order,
		// because the indices go straight into setSpan.
		final int fromEnd = comment.indexOf("回");
		final int toStart = comment.indexOf("复") + 1;
		final int toEnd = comment.indexOf(":");
		int bodyStart = comment.indexOf(":") + 1;

		SpannableString spannableString = new SpannableString(comment);

		ClickableSpan confirmColorSpan = new ClickableSpan() {

			public void onClick(View widget) {
				TextView tv = (TextView) widget;
				// This reads back the TextView's trimmed text, not the captured comment, so the
				// indices assume the shown text has no leading whitespace.
				String s = tv.getText().toString().trim();
				String clickText = s.substring(0, fromEnd);
				Toast.makeText(context, clickText, Toast.LENGTH_SHORT).show();

			}

			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
				ds.setColor(context.getResources().getColor(R.color.reply_user_color));
			}
		};
		ClickableSpan spanCancel = new ClickableSpan() {

			public void onClick(View widget) {
				TextView tv = (TextView) widget;
				String s = tv.getText().toString().trim();
				String clickText = s.substring(toStart, toEnd);
				Toast.makeText(context, clickText, Toast.LENGTH_SHORT).show();

			}

			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
				ds.setColor(context.getResources().getColor(R.color.reply_user_color));
			}
		};
		ClickableSpan temp = new ClickableSpan() {

			public void onClick(View widget) {
				if (handler != null) {
					Message msg = new Message();
					// The message carries the sender's name (the text before '回') as obj, with
					// what set to 150.
					msg.what = 150;
					msg.obj = comment.substring(0, fromEnd);
					handler.sendMessage(msg);
				}

			}

			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
				ds.setColor(context.getResources().getColor(R.color.reply_text_color));
			}
		};
		// With SPAN_EXCLUSIVE_EXCLUSIVE, a span does not grow over text inserted at its edges; the
		// body span runs to the end of the string.
		spannableString.setSpan(confirmColorSpan, 0, fromEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(spanCancel, toStart, toEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(temp, bodyStart, comment.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.text.setText(spannableString);
		// Without this movement method, the TextView would not pass touches on to the
		// ClickableSpans.
		holder.text.setMovementMethod(LinkMovementMethod.getInstance());

		return convertView;
	}

	class CommentHolder {
		private TextView text;
	}

}
