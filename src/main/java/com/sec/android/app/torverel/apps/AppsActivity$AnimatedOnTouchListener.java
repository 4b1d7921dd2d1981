/*
 * Abstract touch listener that gives a view press feedback and calls onAction at most once per
 * completed tap. Touches inside the view tint an ImageView, and a press starts the animation and
 * plays a sound. A release clears the tint and, only when the static sAppsSectionLaunchAllowed
 * flag is set, calls onAction and then clears the flag, so later taps do nothing until other code
 * sets it again.
 */
package com.sec.android.app.torverel.apps;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.samsung.android.utils.Should;
import com.sec.android.app.torverel.birthdaynotification.util.UserUtils;

abstract class AppsActivity$AnimatedOnTouchListener implements View.OnTouchListener {
    private Animation mAnimation;

    public AppsActivity$AnimatedOnTouchListener(Animation animation) {
        Should.beNotNull(animation, "Animation should be not null!");
        mAnimation = animation;
    }

    public abstract void onAction(View view);

    public boolean onTouch(View v, MotionEvent event) {
        // Touches outside the view are not consumed and launch nothing; a release or cancel
        // there only clears the tint.
        boolean isTouchInside = UserUtils.isTouchInMyView(v, event);
        if (!isTouchInside) {
            if ((event.getActionMasked() == 1 || event.getActionMasked() == 3) && (v instanceof ImageView)) {
                ((ImageView) v).setColorFilter(null);
            }
            return false;
        }
        Resources resources = v.getResources();
        // The tint is applied for each event inside the view, moves included, and cleared again on
        // release or cancel.
        if ((v instanceof ImageView)) {
            ((ImageView) v).setColorFilter(resources.getColor(2131623943), PorterDuff.Mode.MULTIPLY);
        }
        if (event.getActionMasked() == 0) {
            v.startAnimation(mAnimation);
            AppsActivity.sSoundPlayer.play(2131165187);
        }
        // A cancel inside the view returns false and never runs the action.
        if (event.getActionMasked() == 3) {
            if ((v instanceof ImageView)) {
                ((ImageView) v).setColorFilter(null);
            }
            return false;
        }
        if (event.getActionMasked() == 1) {
            if ((v instanceof ImageView)) {
                ((ImageView) v).setColorFilter(null);
            }
            if (AppsActivity.sAppsSectionLaunchAllowed) {
                onAction(v);
                // Clearing the flag after onAction stops a quick repeat tap from launching a
                // second time.
                AppsActivity.sAppsSectionLaunchAllowed = false;
            }
        }
        return true;
    }
}
