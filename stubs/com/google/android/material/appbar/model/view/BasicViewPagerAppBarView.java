// Stand-in for the vendor's material paging app-bar view with a page indicator (one dot a page):
// moving past a page and dropping its dot.
package com.google.android.material.appbar.model.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

public class BasicViewPagerAppBarView extends ViewPagerAppBarView {
    private final LinearLayout indicator;

    public BasicViewPagerAppBarView(Context context) {
        super(context);
        indicator = new LinearLayout(context);
        addView(indicator, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /** Shows the page after position, or the one before it when position is the last page. */
    public void moveNextAndRemove(ViewPager2 pager, int position) {
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getItemCount();
        int target = position + 1 < count ? position + 1 : position - 1;
        if (target >= 0) {
            pager.setCurrentItem(target, false);
        }
    }

    public void removeIndicator(int position) {
        if (position >= 0 && position < indicator.getChildCount()) {
            indicator.removeViewAt(position);
        }
    }

}
