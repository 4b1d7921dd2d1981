/*
 * Logs an analytics event for a button click, then cancels the time picker dialog. The constructor
 * chooses the event: the one that takes the customize adapter sets mode 0 and logs event2627, and
 * the one-argument constructor sets mode 1 and logs event2623. The adapter argument is not kept,
 * so both listeners act only on the dialog.
 */
package app.schedule.ui;

import android.content.DialogInterface;

import analytics.AnalyticsHelper;

public final class DialogCancelListener  implements DialogInterface.OnClickListener {

    public final int mode;
    public final TimePickerDialog dialog;
 
    public DialogCancelListener(ScreenTimeCustomizeAdapter adapter, TimePickerDialog timePickerDialog) {
        this.mode = 0;
        this.dialog = timePickerDialog;
    }

    public DialogCancelListener(TimePickerDialog timePickerDialog) {
        this.mode = 1;
        this.dialog = timePickerDialog;
    }


    @Override  // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0:
                AnalyticsHelper.insertLogWithDefaults(12, "Page247", "event2627", null);
                this.dialog.cancel();
                return;
            default:
                AnalyticsHelper.insertLogWithDefaults(12, "Page247", "event2623", null);
                this.dialog.cancel();
                return;
        }
    }
}
