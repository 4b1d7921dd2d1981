/*
 * An image that gives press feedback: while pressed it shrinks to 90% and takes a color filter,
 * and on release it returns to full size with no filter.
 */
package com.sec.kidsplat.parentalcontrol.view;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;
import com.sec.kidsplat.parentalcontrol.R;

public class ClipArtItemView extends ImageView {

    /**
     * Made once per view from a color resource; SRC_ATOP tints only the image's non-transparent
     * pixels.
     */
    private ColorFilter mColorFilter = new PorterDuffColorFilter(
            getResources().getColor(R.color.clip_art_view_color_filter_color), PorterDuff.Mode.SRC_ATOP);

    public ClipArtItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (pressed) {
            setScaleX(0.9f);
            setScaleY(0.9f);
            setColorFilter(mColorFilter);
        } else {
            setScaleX(1.0f);
            setScaleY(1.0f);
            // Removes any color filter, including one set on this view from elsewhere.
            clearColorFilter();
        }
    }

}
