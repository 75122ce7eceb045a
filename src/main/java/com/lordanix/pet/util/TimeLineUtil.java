/*
 * Turns post text into a SpannableString in three passes: @mentions are only coloured, web
 * addresses get a WebUrlSpan that opens WebviewActivity, and #topic# runs get a TopicSpan that
 * opens TopicMainListActivity. addLinks puts the result back on the TextView and installs a touch
 * listener for the clickable spans. Each span's target is carried in its URL string and read back
 * in onClick.
 */
package com.lordanix.pet.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.lordanix.pet.TopicMainListActivity;
import com.lordanix.pet.WebviewActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 微博正文的链接处理：#话题# 打开话题页，网址用内置网页打开，@昵称 高亮显示。
 */
public class TimeLineUtil {

	/** 与发布页提取话题的规则相同 */
	private static final Pattern TOPIC_PATTERN = Pattern.compile("#([^\\#|.]+)#");
	/**
	 * Matches @ followed by CJK characters, word characters or hyphens, stopping at the first
	 * other character such as a space.
	 */
	private static final Pattern MENTION_PATTERN = Pattern.compile("@[\\u4e00-\\u9fa5\\w\\-]+");
	/** 话题链接的地址，话题页从 "=" 之后取话题名 */
	private static final String TOPIC_SCHEME = "pettopic://topic?name=";
	/**
	 * Parsed once when the class loads; used only to colour mentions.
	 */
	private static final int LINK_COLOR = Color.parseColor("#4A90E2");

	/**
	 * 把TextView当前的文字换成带链接的文字，并让链接可点击而不影响列表项点击。
	 */
	public static void addLinks(TextView view) {
		CharSequence content = view.getText();
		if (content == null) {
			return;
		}
		view.setText(convertNormalStringToSpannableString(content.toString()));
		view.setOnTouchListener(new ClickableTextViewMentionLinkOnTouchListener());
	}

	public static SpannableString convertNormalStringToSpannableString(String txt) {
		if (txt == null) {
			// Null is treated as empty text, giving an empty SpannableString.
			txt = "";
		}
		SpannableString value = SpannableString.valueOf(txt);

		// Mentions get a colour only, with no click span.
		Matcher mention = MENTION_PATTERN.matcher(value);
		while (mention.find()) {
			value.setSpan(new ForegroundColorSpan(LINK_COLOR), mention.start(), mention.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		Matcher web = Patterns.WEB_URL.matcher(value);
		while (web.find()) {
			String url = web.group();
			if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
				url = "http://" + url;
			}
			value.setSpan(new WebUrlSpan(url), web.start(), web.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		Matcher topic = TOPIC_PATTERN.matcher(value);
		while (topic.find()) {
			value.setSpan(new TopicSpan(TOPIC_SCHEME + topic.group()), topic.start(), topic.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return value;
	}

	/** 点击话题打开话题页 */
	private static class TopicSpan extends URLSpan {

		TopicSpan(String url) {
			super(url);
		}

		@Override
		public void onClick(View widget) {
			Context context = widget.getContext();
			String url = getURL();
			Intent intent = new Intent(context, TopicMainListActivity.class);
			intent.setData(Uri.parse(url));
			// The first '=' is the one inside TOPIC_SCHEME, so topicName is everything after it,
			// "#cats#" in the example above.
			intent.putExtra("topicName", url.substring(url.indexOf('=') + 1));
			// Starting an Activity from a non-Activity Context needs FLAG_ACTIVITY_NEW_TASK.
			if (!(context instanceof android.app.Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}

	/** 点击网址用内置网页打开 */
	private static class WebUrlSpan extends URLSpan {

		WebUrlSpan(String url) {
			super(url);
		}

		@Override
		public void onClick(View widget) {
			Context context = widget.getContext();
			Intent intent = new Intent(context, WebviewActivity.class);
			// The URL already has its scheme added by convertNormalStringToSpannableString.
			intent.putExtra("URL", getURL());
			if (!(context instanceof android.app.Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}
}
