/*
 * Holds the checkbox toggle for one day of the week, together with the callback holder, the edit
 * view model and the day it shows. The base constructor gets no local field slots.
 * WeekdayItemsBindingImpl fills all three values on each of its seven day items through the
 * abstract setters below.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.sleeptime.EditBedTimeViewModel;
import app.sleeptime.PresenterHolder;

import com.sec.android.app.torverel.parentalcontrol.common.ui.CheckBoxToggleButton;

import java.time.DayOfWeek;

public abstract class DayOfWeekItemBinding2 extends ViewDataBinding {
    public final CheckBoxToggleButton checkBox;
    public PresenterHolder itemCallback;
    public EditBedTimeViewModel itemState;
    public DayOfWeek dayOfWeek;

    public DayOfWeekItemBinding2(DataBindingComponent component, View _root, CheckBoxToggleButton checkBox) {
        super((Object) component, _root, 0);
        this.checkBox = checkBox;
    }

    public abstract void setItemCallback(PresenterHolder itemCallback);

    public abstract void setItemState(EditBedTimeViewModel itemState);

    public abstract void setDayOfWeek(DayOfWeek dayOfWeek);
}
