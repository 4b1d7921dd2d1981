/*
 * Image button that carries an expanded drawable state and restarts a countdown timer each time it
 * becomes visible. The timer's length comes from the expansion_button_duration integer resource
 * and serves as both the total time and the tick interval.
 */
package app.torverel.ui;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ImageView;

import com.sec.android.app.torverel.R;
import android.view.View;

public final class ExpansionButton extends ImageView {
    public boolean expanded;
    public final ExpansionTimer timer;

    public ExpansionButton(Context context) {
        super(context, null, -1);
        this.setElevation(this.getResources().getDimension(R.dimen.expansion_button_elevation));

        Resources resources = context.getResources();
        int buttonDuration = resources.getInteger(R.integer.expansion_button_duration);
        timer = new ExpansionTimer(buttonDuration, buttonDuration);
    }

    public void setAutomaticDisappear(boolean enabled) {
        timer.cancel();
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        // Extra space is requested so mergeDrawableStates has room to append the expanded state to
        // the array.
        int[] state = super.onCreateDrawableState(extraSpace + 2);
        if (this.expanded) {
            mergeDrawableStates(state, new int[]{R.attr.state_expansion_button_expanded});
        }

        return state;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Each time the button becomes visible, the timer restarts from its
        // full duration.
        if (visibility == View.VISIBLE) {
            timer.cancel();
            timer.start();
        }
    }

    public void setFloated(boolean floated) {
        refreshDrawableState();
    }

    public void setExpanded(boolean expanded) {
        // The field must be set before refreshDrawableState, which calls onCreateDrawableState,
        // and that method reads it.
        this.expanded = expanded;
        refreshDrawableState();
    }
}
