/*
 * Asks whether to save or discard pending changes, using Cancel, Discard and Save buttons. Each
 * button first logs an SALogUtil event with the caller's screen id and its own event code. Discard
 * and Save then call the matching listener if one was supplied, and Cancel only dismisses the
 * dialog.
 */
package com.sec.android.app.torverel.parentalcontrol.common.ui;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;

public class SaveConfirmDialog extends AlertDialog {

    public interface OnSaveListener {
        void onSaved();
    }

    public interface OnDiscardListener {
        void onDiscarded();
    }

    public SaveConfirmDialog(Context context, String screenId,
                             OnDiscardListener onDiscardListener, OnSaveListener onSaveListener) {
        super(context);

        // Back can close the dialog without any button handler running, so nothing is logged and
        // neither listener is called.
        setCancelable(true);
        setMessage(context.getString(R.string.message_save_discard));
        setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.header_button_cancel), (dialog, which) -> {
            SALogUtil.insertSALog(screenId, "2524");
            dialog.dismiss();
        });
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.discard), (dialog, which) -> {
            SALogUtil.insertSALog(screenId, "2528");
            // Either listener may be null, and then the button only logs.
            if (onDiscardListener != null) {
                onDiscardListener.onDiscarded();
            }
        });
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.save), (dialog, which) -> {
            SALogUtil.insertSALog(screenId, "2526");
            if (onSaveListener != null) {
                onSaveListener.onSaved();
            }
        });
    }
}
