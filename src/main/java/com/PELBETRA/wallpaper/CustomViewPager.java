/*
 * A ViewPager whose paging is off by default: until setPagingEnabled(true) is called, both touch
 * hooks return false, so the pager neither intercepts nor handles any touch and pages change only
 * programmatically.
 */
package com.PELBETRA.wallpaper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

    private boolean pagingEnabled = false;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.pagingEnabled ? super.onInterceptTouchEvent(event) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.pagingEnabled ? super.onTouchEvent(event) : false;
    }


    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

}
