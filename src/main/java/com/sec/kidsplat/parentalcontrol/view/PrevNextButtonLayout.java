/*
 * A button row that inflates its layout, forwards clicks on the next button, and later on the
 * complete button, to one registered callback. Every constructor runs init, which finds the next
 * button, sets its accessibility text, arrow drawable and optional ripple, and caches the enabled
 * and disabled colors. setEnable and setDisable reuse those cached colors to switch the next
 * button's look and clickability. setCompleteButton swaps the row to a single complete button that
 * reports through the same callback method.
 */
package com.sec.kidsplat.parentalcontrol.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.util.SettingsUtils;

import java.util.Locale;

public class PrevNextButtonLayout extends LinearLayout implements View.OnClickListener {
    int disabledColor;
    int enabledColor;
    PrevNextButtonLayout$PrevNextButtonCallBack mCallBack;
    TextView nextButton;

    public PrevNextButtonLayout(Context context) {
        super(context);
        init(context);
    }

    public PrevNextButtonLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public PrevNextButtonLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context);
    }

    public void init(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.prev_next_button_layout, this, true);
        TextView textView = (TextView) inflate.findViewById(R.id.next_button);
        this.nextButton = textView;
        textView.setOnClickListener(this);
        // The spoken description joins the navigation label and the next label with ", ".
        // setButtonText later replaces the first part with the caller's text.
        this.nextButton.setContentDescription(getResources().getString(R.string.previous_next_navigation_text) + ", " + getResources().getString(R.string.sec_accessibility_label_next_button));
        // Arrow drawable goes on the leading side for right-to-left locales
        if (1 == TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())) {
            this.nextButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(2130837773, null), null, null, null);
        } else {
            // In the other direction the drawable goes in the right-hand slot. The four arguments
            // are left, top, right and bottom.
            this.nextButton.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, getResources().getDrawable(2130837772, null), (Drawable) null);
        }
        // A ripple background is added only when SettingsUtils.isShowButtonBackground returns
        // true. Otherwise the inflated background is kept.
        if (SettingsUtils.isShowButtonBackground(context)) {
            this.nextButton.setBackgroundResource(R.drawable.ripple_basic);
        }
        // The colors are read once here, so setEnable and setDisable tint with these values rather
        // than reading resources again.
        this.enabledColor = context.getColor(R.color.button_enable);
        this.disabledColor = context.getColor(R.color.button_disable);
    }

    @Override
    public void onClick(View view) {
        // Both the next and the complete button call this method. mCallBack stays null until
        // setCallBack runs, so it must be set before the user can click.
        this.mCallBack.onClickNextButton(view);
    }

    public void setButtonText(String str) {
        this.nextButton.setText(str);
        this.nextButton.setContentDescription(str + ", " + getResources().getString(R.string.sec_accessibility_label_next_button));
    }

    public void setCallBack(PrevNextButtonLayout$PrevNextButtonCallBack prevNextButtonCallBack) {
        this.mCallBack = prevNextButtonCallBack;
    }

    /**
     * Hides the previous and next buttons and shows the complete button with the same listener.
     * Later setEnable or setDisable calls still change only the hidden next button.
     */
    public void setCompleteButton() {
        findViewById(R.id.prev_button).setVisibility(View.GONE);
        this.nextButton.setVisibility(View.GONE);
        TextView textView = (TextView) findViewById(R.id.complete_button);
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(this);
        if (SettingsUtils.isShowButtonBackground(getContext())) {
            textView.setBackgroundResource(R.drawable.ripple_basic);
        }
    }

    /**
     * Stops clicks and tints the text and every non-null compound drawable. SRC_IN swaps each
     * drawable's colors for disabledColor and keeps its alpha, so the arrow greys out with the
     * text.
     */
    public void setDisable() {
        this.nextButton.setClickable(false);
        this.nextButton.setTextColor(this.disabledColor);
        Drawable[] compoundDrawables = this.nextButton.getCompoundDrawables();
        int length = compoundDrawables.length;
        for (int i = 0; i < length; i++) {
            Drawable drawable = compoundDrawables[i];
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(this.disabledColor, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Mirrors setDisable: clicks are allowed again, and the text and drawables are tinted with
     * enabledColor.
     */
    public void setEnable() {
        this.nextButton.setClickable(true);
        this.nextButton.setTextColor(this.enabledColor);
        for (Drawable drawable : this.nextButton.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(this.enabledColor, PorterDuff.Mode.SRC_IN));
            }
        }
    }
}
