/*
 * Abstract list adapter for paged loading that adds one footer row after the data, showing either
 * a loading spinner or a network error with a retry button, or shows a single empty-state row when
 * there is no data. Subclasses supply a holder type V and fill it through getViewHolder, bindView
 * and setViewContent, which getView calls for data rows only. The caller drives the public flags:
 * noMore removes the footer, networkError switches it to the retry view, and empty with an empty
 * list gives the placeholder. Clicking retry clears networkError and calls the RetryCallback.
 */
package com.lordanix.pet.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordanix.pet.R;
import com.lordanix.pet.util.RetryCallback;
import com.lordanix.pet.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 异步加载更多的抽象 Adapter。
 * 
 * @param <T>
 * @param <V>
 */
public abstract class AsyncListAdapter<T, V> extends BaseAdapter implements View.OnClickListener {
    private RetryCallback mRetryCallback;
    protected ListView listView;
    protected GridView gridView;
    protected Gallery gallery;

    private Button btnRetry;

    protected Context context;
    private LayoutInflater mInflater;
    /**
     * Created empty by every constructor; pages are added to it directly, followed by
     * notifyDataSetChanged.
     */
    public List<T> list;
    /**
     * Last position passed to getView, overwritten on each call.
     */
    protected int tempPosition;
    /**
     * When true, getCount adds no footer, so the list ends at its last item.
     */
    public boolean noMore;
    private int layoutResource;
    // 网络错误
    public boolean networkError;
    // 数据为空
    public boolean empty;
    // 数据为空时显示的文本
    private int emptyString;
    /**
     * Optional text for the error footer; when empty, the layout's own text is kept.
     */
    public String message;
    // 空补白
    private int left;
    private int top;

    public AsyncListAdapter(Context context, ListView listView, int layoutResource, RetryCallback retryCallback) {
        this.context = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listView = listView;
        this.layoutResource = layoutResource;
        this.mRetryCallback = retryCallback;
        this.list = new ArrayList<T>();
    }
    
    public AsyncListAdapter(Context context, GridView gridView, int layoutResource, RetryCallback retryCallback) {
        this.context = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.gridView = gridView;
        this.layoutResource = layoutResource;
        this.mRetryCallback = retryCallback;
        this.list = new ArrayList<T>();
    }

    public AsyncListAdapter(Context context, Gallery gallery, int layoutResource, RetryCallback retryCallback,int from) {
        this.context = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.gallery = gallery;
        this.layoutResource = layoutResource;
        this.mRetryCallback = retryCallback;
        this.list = new ArrayList<T>();
    }

    @Override
    public int getCount() {
        // Examples: 20 items with noMore false gives 21 (footer); 20 items with noMore true gives
        // 20; 0 items with empty true gives 1 (placeholder); 0 items with empty false and noMore
        // false gives 1 (footer only).
        int count = list.size();

        if (count == 0 && empty) { // 空补白
            count = 1;
        } else if (!noMore) {// 末尾的加载中或重试项
            count += 1;
        }

        return count;
    }

    @Override
    public T getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
        } else {
            // Returns null for the footer or placeholder position, which lies past the data.
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public  AnimationDrawable  rocketAnimation;
    /**
     * Starts rocketAnimation each time the view it is attached to is about to draw, and returns
     * true so drawing goes on; rocketAnimation must be assigned before this listener is attached.
     */
    ViewTreeObserver.OnPreDrawListener opdl = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            rocketAnimation.start();
            return true;
        }
    };  
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        tempPosition = position;
        V holder;
        View v;

        // Checked before the footer case, so with an empty list and empty set, position 0 shows
        // the empty text rather than a loading row.
        if (list.size() == 0 && empty) { // 空补白
            v = mInflater.inflate(R.layout.loading_empty, null);
            TextView emptyText = (TextView) v.findViewById(R.id.tv_text);
            emptyText.setText(emptyString);
            emptyText.setPadding(left, top, left, 0);
        } else if (position == list.size()) { // 重试界面
            if (networkError) {
                v = mInflater.inflate(R.layout.loading_error_item, null);

                TextView tv = (TextView) v.findViewById(R.id.tvLoading);
                if (!Util.isEmpty(message)) {
                    tv.setText(message);
                }
                btnRetry = (Button) v.findViewById(R.id.btn_retry);
                // The adapter itself handles the click, so onClick below performs the retry.
                btnRetry.setOnClickListener(this);
            } else { // 正在加载数据
                // The spinner is shown only when at least 10 items precede the footer; with fewer,
                // e.g. 3 items, the footer is a blank View.
                if (position >= 10) {
                    v = mInflater.inflate(R.layout.loading_item, null);
                    ImageView mLoadingView=(ImageView) v.findViewById(R.id.loading);
                    mLoadingView.setBackgroundResource(R.drawable.loading);
                    rocketAnimation = (AnimationDrawable) mLoadingView.getBackground();
                    // The listener is taken off the parent's tree observer and put on the new
                    // spinner's observer, where it starts the animation before drawing.
                    parent.getViewTreeObserver().removeOnPreDrawListener(opdl);
                    mLoadingView.getViewTreeObserver().addOnPreDrawListener(opdl);
                } else {
                    v = new View(context);
                }
            }
        } else {
            T dm = getItem(position);
            // Footer and placeholder views are never tagged, so requiring a non-null tag keeps
            // them from being reused as data rows.
            if (convertView != null && convertView.getTag() != null) { // 优化 ViewHolder 写法
                v = convertView;
                // Unchecked cast; relies on each tagged row having been built by this adapter with
                // a V holder.
                holder = (V) v.getTag();
            } else {
                v = mInflater.inflate(layoutResource, null);
                holder = getViewHolder();
                bindView(holder, v);

                v.setTag(holder);
            }

            setViewContent(holder, dm);
        }

        return v;
    }

    @Override
    public void onClick(View v) {
        // Cleared before the callback so the next bind of the footer shows loading instead of the
        // retry view.
        networkError = false;
        mRetryCallback.onRetry();
    }

    public abstract V getViewHolder();

    /**
     * 注入控件
     */
    public abstract void bindView(V holder, View v);

    /**
     * 给每个控件绑定数据
     */
    public abstract void setViewContent(V holder, T dm);

    public class ViewHolder {
        public TextView tv;
    }

    public void setEmptyString(int emptyString) {
        this.emptyString = emptyString;
    }
    
    public void setEmptyPadding(int left,int top){
        this.left=left;
        this.top=top;
    }
}
