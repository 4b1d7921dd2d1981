/*
 * Shows a message in a dialog with a fixed title and a single OK button.
 */
package app.curation2;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.sec.android.app.torverel.R;

import app.ui.callbacks.DialogDismissListener;

public abstract class AlertDialogs {
    public static final void showMessageDialog(Context context, String str) {
        // Because it is not cancelable, back presses and taps outside leave it open, and the OK
        // button is the way to close it.
        new AlertDialog.Builder(context).setTitle(R.string.parent_can_help_title).setMessage(str).setPositiveButton(R.string.header_button_ok, new DialogDismissListener(6)).setCancelable(false).show();
    }
}
