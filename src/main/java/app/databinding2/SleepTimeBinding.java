/*
 * Abstract binding for an editor with a sleep time picker, a scroll view, a rounded container, an
 * included weekday-items binding and an edit text. It also holds two variables, an
 * EditBedTimeViewModel and a PresenterHolder, which subclasses store and apply.
 */
package app.databinding2;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.picker.widget.SeslSleepTimePicker;

import com.sec.android.app.torverel.parentalcontrol.common.ui.EditTextView;
import com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerConstraintLayout;
import app.sleeptime.EditBedTimeViewModel;
import app.sleeptime.PresenterHolder;

public abstract class SleepTimeBinding extends ViewDataBinding {
    public static final int rootIndex = 0;
    public final WeekdayItemsBinding includedLayout;
    public final RoundedCornerConstraintLayout roundedLayout;
    public PresenterHolder sleepTimeConfig;
    public final SeslSleepTimePicker sleepTimePicker;
    public final EditTextView editText;
    /**
     * Subclasses assign this in setSleepTimeState; this class never writes it.
     */
    public EditBedTimeViewModel sleepTimeState;
    public final NestedScrollView scrollView;

    public SleepTimeBinding(DataBindingComponent _bindingComponent, View _root, SeslSleepTimePicker sleepTimePicker, RoundedCornerConstraintLayout roundedLayout, WeekdayItemsBinding includedLayout, NestedScrollView scrollView, EditTextView editText) {
        // Reserves one observable local field slot for the subclass.
        super((Object) _bindingComponent, _root, 1);
        this.sleepTimePicker = sleepTimePicker;
        this.roundedLayout = roundedLayout;
        // The included layout is its own binding and is reached through this field.
        this.includedLayout = includedLayout;
        this.scrollView = scrollView;
        this.editText = editText;
    }

    public abstract void setSleepTimeState(EditBedTimeViewModel sleepTimeState);

    public abstract void setSleepTimeConfig(PresenterHolder sleepTimeConfig);
}
