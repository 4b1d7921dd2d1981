/*
 * Serves two roles, and the role decides what target and state are. As a time-set listener, target
 * is the customize adapter and state is a row position; the picked time is logged and stored as
 * minutes. As an accessibility command, target is a SideSheetBehavior and state is the sheet state
 * to move to. Dragging and settling are rejected there, and the move is applied at once or posted
 * to the sheet view when a layout pass is pending.
 */
package app.schedule.ui;

import android.view.View;
import android.view.ViewParent;

import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.picker.app.SeslTimePickerDialog;
import androidx.picker.widget.SeslTimePicker;

import analytics.AnalyticsHelper;

import com.google.android.material.sidesheet.SheetViewRefKt;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;

public final class TimeSetListener implements SeslTimePickerDialog.OnTimeSetListener, AccessibilityViewCommand {
    public final int state;

    public final Object target;

    public TimeSetListener(int state, Object target) {
        this.state = state;
        this.target = target;
    }

    @Override  // androidx.picker.app.SeslTimePickerDialog.OnTimeSetListener
    public void onTimeSet(SeslTimePicker seslTimePicker, int hourOfDay, int minute) {
        ScreenTimeCustomizeAdapter adapter = (ScreenTimeCustomizeAdapter) this.target;
        AnalyticsHelper.insertLogWithDefaults(12, "Page247", "event2628", null);
        // Example: 1:30 is stored as 90 minutes and 0:00 as 0.
        adapter.setDayLimit(state, (hourOfDay * 60) + minute);
    }

    @Override  // androidx.core.view.accessibility.AccessibilityViewCommand
    public boolean perform(View view, CommandArguments commandArguments) {
        SideSheetBehavior behavior = (SideSheetBehavior)this.target;
        int state = this.state;
        if(state == 1 || state == 2) {
            // States 1 and 2 are the transient dragging and settling states; the message names
            // whichever one was passed.
            throw new IllegalArgumentException("STATE_" + (state == 1 ? "DRAGGING" : "SETTLING") + " should not be set externally.");
        }

        Reference viewRef = SheetViewRefKt.getS(behavior);
        // When the sheet has no view yet, or its reference has been cleared, the state is set
        // directly below.
        if(viewRef != null && viewRef.get() != null) {
            View sheetView = (View)SheetViewRefKt.getS(behavior).get();
            // The behaviour settles the sheet to the state once it has its view.
            Runnable settleAction = () -> behavior.setState(state);
            ViewParent parent = sheetView.getParent();
            // While the parent still has a layout pending and the view is attached, the change is
            // posted so it runs after that layout; otherwise it runs now.
            if(parent != null && (parent.isLayoutRequested()) && (sheetView.isAttachedToWindow())) {
                sheetView.post(settleAction);
            }
            else {
                settleAction.run();
            }
        }
        else {
            behavior.setState(state);
        }
        // true reports the action as handled in every branch that does not throw.
        return true;
    }

}
