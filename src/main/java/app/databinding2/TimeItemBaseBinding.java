/*
 * Abstract binding for one time row: a title and a time text, an icon and its layout. It has two
 * variables, time and hour, which subclasses store through setTime and setHour.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.time.LocalTime;

public abstract class TimeItemBaseBinding extends ViewDataBinding {

    public final TextView titleText;

    public final ImageView icon;

    public final ConstraintLayout itemLayout;

    public final TextView timeText;

    public LocalTime time;

    public int hour;

    public TimeItemBaseBinding(DataBindingComponent bindingComponent, View root_,
                               TextView titleText, ImageView icon, ConstraintLayout itemLayout, TextView timeText) {
        // The 0 declares no observable local fields.
        super((Object) bindingComponent, root_, 0);
        this.titleText = titleText;
        this.icon = icon;
        this.itemLayout = itemLayout;
        this.timeText = timeText;
    }

    /**
     * BedtimeDetailBinding passes a BedTime's start or end time here, and null when it has no
     * data.
     */
    public abstract void setTime(LocalTime time);

    /**
     * BedtimeDetailBinding passes drawable resource ids to this setter.
     */
    public abstract void setHour(int hour);
}
