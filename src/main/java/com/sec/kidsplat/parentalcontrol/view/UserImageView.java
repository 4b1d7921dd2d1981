/*
 * ImageView that tints itself while pressed, unless pressing has been turned off with
 * setPressable.
 */
package com.sec.kidsplat.parentalcontrol.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sec.kidsplat.parentalcontrol.R;

public class UserImageView extends ImageView {
    private boolean enablePress;

    public UserImageView(Context context) {
        this(context, (AttributeSet) null);
    }

    public UserImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The press tint is on by default.
        this.enablePress = true;
    }

    public void setPressable(boolean z) {
        this.enablePress = z;
    }

    @Override
    public void setPressed(boolean z) {
        // A transparent filter clears the tint on release, or at any time while pressing is turned
        // off. The press state is still passed to the superclass either way.
        if (!z || !this.enablePress) {
            setColorFilter(getResources().getColor(android.R.color.transparent));
        } else {
            setColorFilter(getResources().getColor(R.color.image_view_pressed_color));
        }
        super.setPressed(z);
    }
}
