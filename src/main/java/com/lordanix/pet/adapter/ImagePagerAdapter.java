/*
 * Supplies a ViewPager with image pages built from ADModel entries. Each page loads its picture
 * through FinalBitmap and, when tapped, hands the entry's event id and id to HandlerEventActivity.
 * In infinite-loop mode the pager sees Integer.MAX_VALUE pages, and every page position is folded
 * back onto the list through getPosition.
 */
package com.lordanix.pet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lordanix.pet.HandlerEventActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.model.ADModel;
import com.lordanix.pet.util.Util;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * @description 图片轮播adapter
 */
public class ImagePagerAdapter extends RecyclingPagerAdapter {
    private Context context;
    private List<ADModel> modelList;
    private int size;
    private boolean isInfiniteLoop;

    private FinalBitmap mFb;

    public ImagePagerAdapter(Context context, List<ADModel> list) {
        this.context = context;
        this.modelList = list;
        this.isInfiniteLoop = false;
        mFb = FinalBitmap.create(context);
    }

    /**
     * Only the reference is replaced; the caller has to notify the pager afterwards.
     */
    public void setList(List<ADModel> list) {
        this.modelList = list;
    }

    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? Integer.MAX_VALUE : modelList.size();
    }

    /**
     * get really position
     */
    private int getPosition(int position) {
        // Folds a page index onto the list. With 3 ads, page 7 maps to 7 % 3 = 1; with looping off
        // the index is used unchanged.
        return isInfiniteLoop ? position % modelList.size() : position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // The page view is a bare ImageView, which is stretched with FIT_XY to fill the page.
            holder.imageView = new ImageView(context);
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            view = holder.imageView;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The listener is replaced on every bind, because recycled views move between positions.
        holder.imageView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                ADModel model = modelList.get(getPosition(position));
                // event_id is parsed as an int here, so it must hold a decimal number.
                HandlerEventActivity.handlerEvent(context, Integer.parseInt(model.getEvent_id()), model.getId());
            }
            
        });
        // An empty path falls back to IMG_PATH; otherwise path is used.
        if(Util.isEmpty(modelList.get(getPosition(position)).getPath())){
            setImg(holder.imageView, modelList.get(getPosition(position)).getIMG_PATH());
        }else {
            setImg(holder.imageView, modelList.get(getPosition(position)).getPath());
        }
        return view;
    }

    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * 加载图片
     *
     */
    private void setImg(ImageView img, String url) {
        mFb.display(img, url, R.drawable.item_default_image);
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    private static class ViewHolder {
        ImageView imageView;
    }

}
