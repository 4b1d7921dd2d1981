/*
 * A numeric keypad built from the pin_buttons layout: ten digit buttons and a clear button, each
 * found by an id in PIN_BUTTON_VIEW_IDS. Each button's tag carries its value. Digit tags become
 * content descriptions and are passed to onNumberClicked, while the clear button's tag "-1" routes
 * to onClearClicked. After each measure pass every button's ripple hotspot is recentred to a
 * fixed-size square, and each press plays a start animation followed by an end animation.
 */
package com.sec.android.app.torverel.parentalcontrol.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.TalkbackUtils;

public class PinButtonView extends ConstraintLayout {
    /**
     * The tag value that tells the clear button apart from the digit buttons in the shared click
     * handler.
     */
    private static final String CLEAR_BUTTON_TAG = "-1";

    private View mRoot;
    private final int[] PIN_BUTTON_VIEW_IDS = {
            R.id.pin_button_0, R.id.pin_button_1, R.id.pin_button_2,
            R.id.pin_button_3, R.id.pin_button_4, R.id.pin_button_5,
            R.id.pin_button_6, R.id.pin_button_7, R.id.pin_button_8,
            R.id.pin_button_9, R.id.pin_button_clear };

    public interface OnButtonClickedListener {
        void onClearClicked();
        void onNumberClicked(String tag);
    }

    public PinButtonView(Context context) {
        this(context, null);
    }

    public PinButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        mRoot = layoutInflater.inflate(R.layout.pin_buttons, this, true);

        // Forced left-to-right so the keypad keeps the same digit order under right-to-left
        // locales.
        mRoot.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        for (int id : PIN_BUTTON_VIEW_IDS) {
            // Only digit buttons get their tag as a spoken description and the button role for
            // TalkBack.
            if (id != R.id.pin_button_clear) {
                View button = mRoot.findViewById(id);
                button.setContentDescription(button.getTag().toString());
                TalkbackUtils.setButtonElementType(button);
            }

            // Every button, the clear button included, gets the selector background that
            // setRippleEffectSize later reads.
            mRoot.findViewById(id).setBackground(getContext().getDrawable(R.drawable.selector_pin_buttons));
        }
    }

    private void setRippleEffectSize(View view) {
        int rippleEffectSize = getResources().getDimensionPixelSize(R.dimen.pin_button_ripple_effect_size);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        if (width == -1 || height == -1) {
            return;
        }
        // The hotspot is a square of the ripple size centred on the button: with width 100, height
        // 80 and size 60, x=50, y=40 and diff=30 give bounds 20,10,80,70.
        int x = width / 2;
        int y = height / 2;
        int diff = rippleEffectSize / 2;

        // Only the selector's drawable for the current state is adjusted, and only when it is a
        // RippleDrawable.
        Drawable drawable = view.getBackground().getCurrent();
        if (drawable instanceof RippleDrawable) {
            int left = x - diff;
            int top = y - diff;
            int right = x + diff;
            int bottom = y + diff;

            drawable.setHotspotBounds(left, top, right, bottom);
        }
    }

    private void startButtonAnimation(View view) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.pin_button_animation_start);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chains the end animation onto the start one, so each press plays both in order.
                Animation animationEnd = AnimationUtils.loadAnimation(getContext(), R.anim.pin_button_animation_end);
                view.startAnimation(animationEnd);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(animation);
    }

    /**
     * Runs after the buttons are measured so that setRippleEffectSize sees their measured sizes;
     * it repeats on every measure pass.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        for (int id : PIN_BUTTON_VIEW_IDS) {
            View view = mRoot.findViewById(id);

            if (view != null) {
                setRippleEffectSize(view);
            }
        }
    }

    public void setButtonClickListener(OnButtonClickedListener listener) {
        // One handler serves all buttons and tells them apart by tag; it captures the listener, so
        // a later call replaces every button's handler.
        View.OnClickListener mOnButtonClickListener = view -> {
            startButtonAnimation(view);

            String btnTag = view.getTag().toString();
            if (!CLEAR_BUTTON_TAG.equals(btnTag)) {
                listener.onNumberClicked(btnTag);
            } else {
                listener.onClearClicked();
            }
        };

        for (int id : PIN_BUTTON_VIEW_IDS) {
            mRoot.findViewById(id).setOnClickListener(mOnButtonClickListener);
        }
        mRoot.findViewById(R.id.pin_button_clear).setOnClickListener(mOnButtonClickListener);
    }
}
