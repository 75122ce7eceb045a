/*
 * Binds SearchResult records to search-result rows through AsyncListAdapter overrides.
 * getViewHolder makes an empty holder, bindView looks up its views in a row, and setViewContent
 * fills them from one record. Images load through a FinalBitmap whose disk cache is set to the
 * "tuan_detail" cache path.
 */
package com.lordanix.pet.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordanix.pet.R;
import com.lordanix.pet.model.SearchResult;
import com.lordanix.pet.util.RetryCallback;
import com.lordanix.pet.util.Util;
import com.nineoldandroids.util.CacheInFileUtils;

import net.tsz.afinal.FinalBitmap;

public class SearchResultAdapter extends AsyncListAdapter<SearchResult, SearchResultAdapter.ViewHolder> {
	private static final String LOG_TAG = "SearchResultAdapter";

	public SearchResultAdapter(Context context, ListView view, int loadingId,
			RetryCallback retryCallback) {
		super(context, view, loadingId, retryCallback);
		// The cache directory is set here, before any display call, so downloaded images are
		// cached under this path.
		cacheDir = CacheInFileUtils.getCachePath(context, "tuan_detail");
		finalBitmap = FinalBitmap.create(context);
		finalBitmap.configDiskCachePath(cacheDir);
	}
	private String cacheDir;
	private FinalBitmap finalBitmap;

	@Override
	public void bindView(SearchResultAdapter.ViewHolder viewHolder, View convertView) {
		viewHolder.icon = (ImageView) convertView.findViewById(R.id.search_result_icon);
		viewHolder.name = (TextView) convertView.findViewById(R.id.search_result_name);
		viewHolder.menmber_price = (TextView) convertView.findViewById(R.id.search_result_memberPrice);
		viewHolder.market_price = (TextView) convertView.findViewById(R.id.search_result_marketPrice);
		viewHolder.buy_num = (TextView) convertView.findViewById(R.id.buy_num);
		viewHolder.recommandIcon = (ImageView) convertView.findViewById(R.id.recommandIcon);
		viewHolder.type = (TextView) convertView.findViewById(R.id.search_result_type);

	}

	@Override
	public void setViewContent(SearchResultAdapter.ViewHolder holder, SearchResult record) {
		// When the image URL is empty, no load is started and the icon is cleared.
		if (!TextUtils.isEmpty(record.getImage())) {
			String fileName = Util.getFileNameFromUrl(record.getImage());
			final String linkUrl = cacheDir + fileName;
			final String url = record.getImage();
			finalBitmap.display(holder.icon, url);
		} else {
			// Rows are recycled, so without this a reused icon would keep the previous record's
			// image.
			holder.icon.setImageDrawable(null);
		}
		holder.name.setText(record.getName());
		holder.menmber_price.setText("￥" + record.getMallPrice());
		// The market price is "￥" plus the value, with a strikethrough over the whole string (e.g.
		// "￥99" fully struck). It sits next to the plain member price.
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append("￥");
		builder.append(record.getMarketPrice());
		builder.setSpan(new StrikethroughSpan(), 0, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		holder.market_price.setText(builder);
		// The sold count goes into a fixed phrase: a count of 12 gives "已有12人购买".
		holder.buy_num.setText("已有" + record.getSoldCount() + "人购买");
		// The raw type string is shown as text, and the same value picks the badge below.
		holder.type.setText(record.getType());
		// Only types "1", "2" and "3" set a badge. For any other type, the badge is cleared.
		if ("1".equals(record.getType())) {
			holder.recommandIcon.setImageResource(R.drawable.icon_search_goods);
		} else if ("2".equals(record.getType())) {
			holder.recommandIcon.setImageResource(R.drawable.icon_search_team);
		} else if ("3".equals(record.getType())) {
			holder.recommandIcon.setImageResource(R.drawable.icon_search_vou);
		} else {
			holder.recommandIcon.setImageDrawable(null);
		}
	}

	@Override
	public SearchResultAdapter.ViewHolder getViewHolder() {
		return new ViewHolder();
	}

	/**
	 * The fields are package-private so that bindView and setViewContent can assign them directly.
	 */
	public class ViewHolder {
		ImageView icon;
		TextView name;
		TextView menmber_price;
		TextView market_price;
		TextView buy_num;
		TextView type;
		ImageView recommandIcon;
	}
}
