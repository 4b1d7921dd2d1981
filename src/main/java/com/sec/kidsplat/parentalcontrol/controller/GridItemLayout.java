/*
 * A grid cell layout that measures itself square, taking its height constraint from its width.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class GridItemLayout extends RelativeLayout {

    public GridItemLayout(Context context) {
        super(context);
    }

    public GridItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is also passed as the height spec, so the height follows the width. For
        // example, an exact 120px width gives a 120px-tall cell.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
