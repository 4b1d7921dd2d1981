/*
 * Holds seven day-of-week item bindings together with the edit view model and callback holder that
 * all of them share. The base constructor reserves seven local field slots, which
 * WeekdayItemsBindingImpl uses for the nested bindings as ids 0 to 6 in dayItem order. The setters
 * are abstract; the concrete class stores each value and pushes it into every day item on its next
 * pass.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.sleeptime.EditBedTimeViewModel;
import app.sleeptime.PresenterHolder;

public abstract class WeekdayItemsBinding extends ViewDataBinding {
    public final DayOfWeekItemBinding2 dayItem1;
    public final DayOfWeekItemBinding2 dayItem2;
    public final DayOfWeekItemBinding2 dayItem3;
    public final DayOfWeekItemBinding2 dayItem4;
    public final DayOfWeekItemBinding2 dayItem5;
    public final DayOfWeekItemBinding2 dayItem6;
    public final DayOfWeekItemBinding2 dayItem7;
    public EditBedTimeViewModel itemState;
    public PresenterHolder itemCallback;

    public WeekdayItemsBinding(DataBindingComponent component, View _root, DayOfWeekItemBinding2 dayItem1, DayOfWeekItemBinding2 dayItem2, DayOfWeekItemBinding2 dayItem3, DayOfWeekItemBinding2 dayItem4, DayOfWeekItemBinding2 dayItem5, DayOfWeekItemBinding2 dayItem6, DayOfWeekItemBinding2 dayItem7) {
        super((Object) component, _root, 7);
        this.dayItem1 = dayItem1;
        this.dayItem2 = dayItem2;
        this.dayItem3 = dayItem3;
        this.dayItem4 = dayItem4;
        this.dayItem5 = dayItem5;
        this.dayItem6 = dayItem6;
        this.dayItem7 = dayItem7;
    }

    public abstract void setItemState(EditBedTimeViewModel itemState);

    public abstract void setItemCallback(PresenterHolder itemCallback);
}
