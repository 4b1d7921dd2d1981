/*
 * Builds a non-cancelable alert whose title and message are picked by the integer "type" extra of
 * the host activity's intent, and finishes that activity when the dialog is confirmed or
 * dismissed. The type is read in onCreate, before onCreateDialog runs, and the OK handler and
 * onDismiss both close the host.
 */
package com.sec.android.app.torverel.dialog.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.OperatorUtils;

public class KidsDialogFragment extends DialogFragment {
    /**
     * Dialog variant from the "type" extra; it stays -1 when the extra is absent, and stays at its
     * default when there is no activity, which leads to the default case.
     */
    private int mDialogId;

    public static KidsDialogFragment newInstance() {
        return new KidsDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            mDialogId = getActivity().getIntent().getIntExtra("type", -1);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = getContext();
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        String message = null;
        String title = null;
        // With cancelable off, back presses and outside taps do not close the dialog, so OK is the
        // normal way out.
        setCancelable(false);
        alertDialog.setPositiveButton(R.string.header_button_ok,
                (dialog, which) -> {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                });
        switch (mDialogId) {
            case 1:
                // during a call
                title = OperatorUtils.getJapanStringIfNeeded(R.string.cannot_open_torverel_during_calls);
                message = OperatorUtils.getJapanStringIfNeeded(R.string.end_the_call_to_open_torverel);
                break;
            case 2:
                // low battery
                title = OperatorUtils.getJapanStringIfNeeded(R.string.not_enough_battery_to_open_torverel);
                message = OperatorUtils.getJapanStringIfNeeded(R.string.charge_your_battery_to_use_torverel);
                break;
            case 3:
                // hardware keyboard attached
                title = getString(R.string.hardware_keyboard);
                // Cases 3 and 4 share the same title and pass the app name into the message as a
                // format argument.
                message = getString(R.string.hardware_keyboard_detach_to_enable_kids_mode,
                        OperatorUtils.getJapanStringIfNeeded(R.string.app_name));
                break;
            case 4:
                // hardware keyboard detached
                title = getString(R.string.hardware_keyboard);
                message = getString(R.string.hardware_keyboard_may_not_work_properly,
                        OperatorUtils.getJapanStringIfNeeded(R.string.app_name));
                break;
            case 5:
                // not enough storage space
                title = "";
                message = OperatorUtils.getJapanStringIfNeeded(R.string.not_enough_space);
                break;
            // For any value outside 1 to 5, both title and message stay null and the dialog shows
            // only the OK button.
            default:
                break;
        }
        alertDialog.setMessage(message);
        alertDialog.setTitle(title);
        return alertDialog.create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Finishing here as well covers dismissal paths other than the OK button, so the host
        // activity closes along with its dialog.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
