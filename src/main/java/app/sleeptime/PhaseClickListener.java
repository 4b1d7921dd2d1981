/*
 * Click handler inside the bed-time picker dialog that switches editing between the start and end
 * times. Each branch leaves edit-text mode and records the chosen target in the dialog's
 * PickerData. It then updates the selected-target display and loads that target's saved hour and
 * minute into the picker.
 */
package app.sleeptime;

import android.view.View;

public final class PhaseClickListener implements View.OnClickListener {
    public final int index;
    public final BedTimePickerDialog presenter;

    public PhaseClickListener(BedTimePickerDialog bedTimePickerDialog, int i) {
        this.index = i;
        this.presenter = bedTimePickerDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                // Edit-text mode is switched off before the stored time is pushed into the picker.
                this.presenter.binding.includedLayout.setEditTextMode(false);
                this.presenter.pickerData.selectedTime = SleepTimeTarget.START;
                this.presenter.updateSelectedTarget(SleepTimeTarget.START);
                BedTimePickerDialog bedTimePickerDialog = this.presenter;
                bedTimePickerDialog.setPickerTime(bedTimePickerDialog.pickerData.startHour, this.presenter.pickerData.startMinute);
                return;
            // Any index other than 0 selects END.
            default:
                this.presenter.binding.includedLayout.setEditTextMode(false);
                this.presenter.pickerData.selectedTime = SleepTimeTarget.END;
                this.presenter.updateSelectedTarget(SleepTimeTarget.END);
                BedTimePickerDialog bedTimePickerDialog2 = this.presenter;
                bedTimePickerDialog2.setPickerTime(bedTimePickerDialog2.pickerData.endHour, this.presenter.pickerData.endMinute);
                return;
        }
    }
}
