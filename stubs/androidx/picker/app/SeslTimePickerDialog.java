// Stand-in for the vendor's androidx time picker dialog (androidx.picker fork): an AlertDialog
// around the stock time picker (as stock TimePickerDialog is), reporting through the vendor's
// listener type. The picker carries the id "timePicker" of the app's resources.
package androidx.picker.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.picker.widget.SeslTimePicker;

public class SeslTimePickerDialog extends AlertDialog
        implements DialogInterface.OnClickListener, SeslTimePicker.OnTimeChangedListener {
    public interface OnTimeSetListener {
        void onTimeSet(SeslTimePicker view, int hourOfDay, int minute);
    }

    private final SeslTimePicker timePicker;
    private final OnTimeSetListener listener;

    public SeslTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute,
            boolean is24HourView) {
        super(context);
        this.listener = listener;
        timePicker = new SeslTimePicker(context);
        timePicker.setId(context.getResources().getIdentifier("timePicker", "id", context.getPackageName()));
        timePicker.setIs24HourView(is24HourView);
        timePicker.setHour(hourOfDay);
        timePicker.setMinute(minute);
        timePicker.setOnTimeChangedListener((view, h, m) -> onTimeChanged(timePicker, h, m));
        setView(timePicker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && listener != null) {
            timePicker.clearFocus();
            listener.onTimeSet(timePicker, timePicker.getHour(), timePicker.getMinute());
        }
    }

    @Override
    public void onTimeChanged(SeslTimePicker view, int hourOfDay, int minute) {
    }

    /** The vendor shows the dialog as a popover at the anchor; here it shows as a stock dialog. */
    public void semSetAnchor(View anchor) {
    }
}
