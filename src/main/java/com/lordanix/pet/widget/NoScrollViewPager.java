/*
 * A ViewPager whose swiping is off until setIsCanScroll(true) is called. While swiping is off,
 * touch events are neither intercepted from child views nor consumed. The class also keeps
 * per-page flags that callers can set and query.
 */
package com.lordanix.pet.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.HashMap;

public class NoScrollViewPager extends ViewPager {
    private HashMap<Integer, Boolean> isCanScrollPages = new HashMap<Integer, Boolean>();
    private boolean isCanScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScrollPage(int page, boolean isCanScroll) {
        isCanScrollPages.put(page, isCanScroll);
    }
    
    /**
     * 获取当前page页面的状态
     */
    public boolean getPageScrollStatus(int page){
        // A page with no stored flag reports true.
        return isCanScrollPages.get(page)==null? true : isCanScrollPages.get(page);
    }

    public void setIsCanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        // An exception from the base intercept is printed and handled as "not intercepting".
        try {
            if (isCanScroll == true) {
                return super.onInterceptTouchEvent(arg0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        if (isCanScroll == true) {
            return super.onTouchEvent(arg0);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
