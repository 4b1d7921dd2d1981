/*
 * A confirmation dialog for resetting settings. The constructor sets the message, a reset button
 * whose DialogActionListener receives this dialog, a cancel button, and a show listener that
 * recolours the reset button. The isGravityBottom flag and the onConfirm profile are only stored
 * here; the window gravity is set to 80 whatever the flag is.
 */
package app.ui.callbacks;

import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.bitmap.LocaleUtils;
import com.sec.android.app.torverel.R;
import garririo.domain.model.UserProfile;

public final class ResetConfirmDialog extends AlertDialog {
    public final boolean isGravityBottom;

    public final UserProfile onConfirm;

    public ResetConfirmDialog(FragmentActivity activity, boolean isGravityButton, UserProfile onConfirmCallback) {
        super(activity);
        this.isGravityBottom = isGravityButton;
        this.onConfirm = onConfirmCallback;
        Window window = getWindow();
        if (window != null) {
            // getWindow can return null, so the gravity is applied only when a window exists.
            window.setGravity(80);
        }

        String message = activity.getString(LocaleUtils.INSTANCE.resolveStringId(R.string.settings_reset_dialog_text));
        super.setMessage(message);
        String resetText = activity.getString(R.string.settings_reset_button);
        DialogActionListener resetListener = new DialogActionListener(0, this);
        super.setButton(BUTTON_POSITIVE, resetText, resetListener);
        String cancelText = activity.getString(R.string.header_button_cancel);
        DialogDismissListener cancelListener = new DialogDismissListener(0);
        super.setButton(BUTTON_NEGATIVE, cancelText, cancelListener);
        // Button colours are applied on show, because AlertDialog's buttons do not exist until the
        // dialog is shown.
        ResetDialogShowListener showListener = new ResetDialogShowListener(this, activity);
        super.setOnShowListener(showListener);
    }
}
