// Stand-in for the vendor's androidx date picker dialog (androidx.picker fork): an AlertDialog
// around the stock date picker (as stock DatePickerDialog is), reporting through the vendor's
// listener type.
package androidx.picker.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.picker.widget.SeslDatePicker;

public class SeslDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
    public interface OnDateSetListener {
        void onDateSet(SeslDatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final SeslDatePicker datePicker;
    private final OnDateSetListener listener;

    public SeslDatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context);
        this.listener = listener;
        datePicker = new SeslDatePicker(context);
        // A year of 0 is no date: the caller sets the picker's date after building the dialog.
        if (year > 0) {
            datePicker.updateDate(year, monthOfYear, dayOfMonth);
        }
        setView(datePicker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), this);
    }

    public SeslDatePicker getDatePicker() {
        return datePicker;
    }

    /** A day tapped in the month view becomes the picker's date. */
    public static void b(SeslDatePickerDialog dialog, int year, int month, int dayOfMonth) {
        dialog.datePicker.updateDate(year, month, dayOfMonth);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && listener != null) {
            datePicker.clearFocus();
            listener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
    }
}
