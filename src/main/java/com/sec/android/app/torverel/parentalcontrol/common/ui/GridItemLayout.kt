/*
 * A RelativeLayout that measures itself with its width spec for both dimensions, so an exactly
 * sized width yields a square cell.
 */
package com.sec.android.app.torverel.parentalcontrol.common.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class GridItemLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs, 0) {
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
