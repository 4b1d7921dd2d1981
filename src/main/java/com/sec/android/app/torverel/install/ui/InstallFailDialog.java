/*
 * Builds an alert that is shown when an install or update fails. It shows a storage-shortage
 * message for error code 106 and a general message for any other code. Its single OK button and
 * the back key both report to the listener's negative callback, the button with a fixed code and
 * the back key with null.
 */
package com.sec.android.app.torverel.install.ui;

import android.app.Activity;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.OperatorUtils;
import com.sec.android.app.torverel.common.utils.TelephonyUtils;
import com.sec.garririo.utils.KidsLog;

public class InstallFailDialog extends AlertDialog {
    private static final String TAG = InstallFailDialog.class.getSimpleName();

    public InstallFailDialog(Activity activity, int errorCode, @NonNull final InstallDialogListener listener) {
        super(activity);
        // With no activity, or one that is finishing, setup stops here and the dialog keeps no
        // title, message or buttons.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        KidsLog.i(TAG, "countryID : " + TelephonyUtils.getInstance().getCountryID());

        setTitle(OperatorUtils.getJapanResIdIfNeeded(R.string.couldnot_update_kids_mode_title));
        setMessage(activity.getString(getMessage(errorCode)));
        setCanceledOnTouchOutside(false);
        setButton(AlertDialog.BUTTON_NEUTRAL, activity.getString(R.string.header_button_ok),
                (di, button) -> listener.onNegativeClicked("2132"));
        // Returning true consumes the back press, so the listener handles it instead of the
        // dialog's default cancel.
        setOnKeyListener((di, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                listener.onNegativeClicked(null);
                return true;
            }
            return false;
        });
    }

    private int getMessage(int errorCode) {
        // 106 is the storage shortage error code
        return 106 == errorCode
                ? R.string.couldnot_update_kids_mode_message_shortage_storage : R.string.couldnot_update_kids_mode_message;
    }
}
