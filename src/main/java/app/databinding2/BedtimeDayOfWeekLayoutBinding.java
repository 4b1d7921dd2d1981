package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.usage3.BedTime;

/**
 * Base binding of bedtime_time_layout: the start and end time of a bedtime, each as its digits and
 * its AM/PM marker, bound from the bedtime that setViewModel passes.
 */
public abstract class BedtimeDayOfWeekLayoutBinding extends ViewDataBinding {
    public final TextView endAmPmText;
    public final TextView endTimeText;
    public final TextView startAmPmText;
    public final TextView startTimeText;

    protected BedTime viewModel;

    protected BedtimeDayOfWeekLayoutBinding(DataBindingComponent bindingComponent, View root, TextView endAmPmText,
                                            TextView endTimeText, TextView startAmPmText, TextView startTimeText) {
        super((Object) bindingComponent, root, 0);
        this.endAmPmText = endAmPmText;
        this.endTimeText = endTimeText;
        this.startAmPmText = startAmPmText;
        this.startTimeText = startTimeText;
    }

    public abstract void setViewModel(BedTime viewModel);
}
