/*
 * Click handler on the bed-time edit screen that opens the time picker dialog for the start or end
 * time, depending on the index it was built with.
 */
package app.sleeptime;

import android.view.View;

public final class ModeClickListener implements View.OnClickListener {
    public final int index;
    public final EditBedTimeFragment presenter;

    public ModeClickListener(EditBedTimeFragment editBedTimeFragment, int i) {
        this.index = i;
        this.presenter = editBedTimeFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        EditBedTimeFragment editBedTimeFragment = this.presenter;
        switch (i) {
            case 0:
                editBedTimeFragment.showPickerDialog(SleepTimeTarget.START);
                return;
            // Any index other than 0, not only 1, opens the picker for END.
            default:
                editBedTimeFragment.showPickerDialog(SleepTimeTarget.END);
                return;
        }
    }
}
