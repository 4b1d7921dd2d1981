package com.sec.android.app.torverel.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of TorveRel's app pages.
 */
public class KidsViewPager extends ViewPager {
    public KidsViewPager(Context context) {
        super(context);
    }

    public KidsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
