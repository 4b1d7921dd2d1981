/*
 * A ViewPager whose finger swiping can be turned off with setPagingEnabled, while setCurrentItem
 * can still change pages from code.
 */
package com.sec.kidsplat.parentalcontrol.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AppsViewPager extends ViewPager {

    private boolean isSwipeEnabled = true;

    public AppsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off, returning false here and in onTouchEvent keeps the pager from claiming
        // or handling drags.
        return this.isSwipeEnabled ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.isSwipeEnabled ? super.onTouchEvent(event) : false;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    public void setPagingEnabled(boolean isSwipeEnabled) {
        this.isSwipeEnabled = isSwipeEnabled;
    }
}
