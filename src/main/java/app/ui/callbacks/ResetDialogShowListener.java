/*
 * Recolours the positive button of a ResetConfirmDialog once the dialog is shown, using the
 * activity's reset_dialog_positive_text_color resource.
 */
package app.ui.callbacks;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.sec.android.app.torverel.R;

public final class ResetDialogShowListener implements DialogInterface.OnShowListener {

    public final FragmentActivity activity;

    public final ResetConfirmDialog dialog;

    public ResetDialogShowListener(ResetConfirmDialog resetConfirmDialog, FragmentActivity fragmentActivity) {
        this.dialog = resetConfirmDialog;
        this.activity = fragmentActivity;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public void onShow(DialogInterface dialogInterface) {
        // getButton returns null when no positive button was set; ResetConfirmDialog always sets
        // one before it registers this listener.
        Button positiveButton = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextColor(
                this.activity.getColor(R.color.reset_dialog_positive_text_color));

    }
}
