package com.sec.android.app.torverel.apps.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.sec.android.app.torverel.R;

/**
 * Tells that the custom data was updated and that kids mode restarts to apply it. OK answers the
 * target fragment's request with RESULT_OK.
 */
public class CustomSDKUpdatedDialog extends DialogFragment {
    private static final String TAG = "CustomSDKUpdatedDialog";

    public static void showDialog(Fragment target, int requestCode) {
        CustomSDKUpdatedDialog dialog = new CustomSDKUpdatedDialog();
        dialog.setTargetFragment(target, requestCode);
        dialog.show(target.getParentFragmentManager(), TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.custom_sdk_updated_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Fragment target = getTargetFragment();
                    if (target != null) {
                        target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
                    }
                })
                .create();
    }
}
