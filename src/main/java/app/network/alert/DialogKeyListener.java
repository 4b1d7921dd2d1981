package app.network.alert;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.FragmentActivity;

import kids.ui.layout.DisclaimerDialog;

// Back-key handler shared by several dialogs; kind selects the target's type.
public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final Object target;
    public final int kind;

    public DialogKeyListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The target is cast on every key event, so a target of the wrong type fails on the first key,
     * not at construction.
     */
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (this.kind) {
            case 0: {
                NetworkErrorDialog screen = (NetworkErrorDialog) this.target;
                if (keyCode == 4) {
                    // Reports an empty result on back; returning false lets the dialog still
                    // handle the key itself.
                    screen.presenter.reportError("");
                }
                return false;
            }
            case 1: {
                // Returns true for every key, so all keys are consumed, not only back.
                AppCompatDialog dialogView = (DisclaimerDialog) this.target;
                if (keyCode == 4) {
                    dialogView.dismiss();
                }
                return true;
            }
            default: {
                Activity screen = (FragmentActivity) this.target;
                // 4 = KEYCODE_BACK, 111 = KEYCODE_ESCAPE
                if (keyCode == 4 || keyCode == 111) {
                    // Returning false below leaves the event unconsumed even after finishing the
                    // activity.
                    screen.finish();
                }
                return false;
            }
        }
    }
}
