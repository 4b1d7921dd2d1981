// Stand-in for the vendor's material app-bar view that pages through cards: a FrameLayout holding a
// stock ViewPager2.
package com.google.android.material.appbar.model.view;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

public class ViewPagerAppBarView extends FrameLayout {
    public ViewPager2 viewpager;

    public ViewPagerAppBarView(Context context) {
        super(context);
        viewpager = new ViewPager2(context);
        addView(viewpager);
    }
}
