/*
 * A RelativeLayout that is always square: onMeasure passes the width spec in place of the height
 * spec, so the height is measured from the width it is offered. Each of the three standard view
 * constructors passes its arguments straight to the parent.
 */
package com.sec.android.app.torverel.parentalcontrol.creations.ui;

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

    public GridItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height follows the width so the item is always square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
