// Stand-in for the vendor's material tab indicator (a rounded rectangle behind the selected tab):
// a plain view with the vendor's running-animation field (d).
package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

public class SeslTabRoundRectIndicator extends View {
    public Animation d;

    public SeslTabRoundRectIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
