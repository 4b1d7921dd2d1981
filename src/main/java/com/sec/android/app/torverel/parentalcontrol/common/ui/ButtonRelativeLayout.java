/*
 * A RelativeLayout that lays out its children as usual but reports the Button class name to
 * accessibility services, so screen readers such as TalkBack announce the whole container as a
 * button.
 */
package com.sec.android.app.torverel.parentalcontrol.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;

public class ButtonRelativeLayout extends RelativeLayout {
    public ButtonRelativeLayout(Context context) {
        super(context);
    }

    public ButtonRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return Button.class.getName();
    }
}
