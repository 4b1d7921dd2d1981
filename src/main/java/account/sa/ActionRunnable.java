/*
 * Runs one of two account steps for AboutFragment, chosen by mode. Mode 0 checks the account in
 * one of three ways: it launches the check activity through the fragment's launcher, dispatches a
 * SaCheckCallback, or calls the result handler directly. Any other mode acts as a gate: when
 * com.bumptech.glide.c.M() returns true it passes a new mode 0 instance to SdkUtils.runIfAllowed,
 * and otherwise it shows the disconnected dialog.
 */
package account.sa;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import app.diagnostics.SdkUtils;
import callbacks.AccountTokenManager;
import callbacks.ListenerHelper;

public final class ActionRunnable implements Runnable {
    public final int mode;
    public final AboutFragment owner;

    public ActionRunnable(AboutFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        AboutFragment owner = this.owner;
        switch (mode) {
            case 0: {
                ActivityLauncher saCheck = owner.getNetworkReceiver();
                // When the QA flag is "1", the check activity is launched. Otherwise a signed-in
                // account registers a callback, and with neither, the result handler runs
                // directly.
                if ("1".equals(com.bumptech.glide.d.E().getQaFlag())) {
                    ActivityResultLauncher checkLauncher = saCheck.getLauncher();
                    Intent intent = new Intent();
                    intent.setClassName("com.sec.android.app.torverel",
                            "com.sec.android.app.torverel.common.sa.SamsungAccountCheckActivity");
                    // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_REORDER_TO_FRONT
                    intent.addFlags(67239936);
                    checkLauncher.launch(intent);
                } else if (AccountTokenManager.INSTANCE.hasSamsungAccount()) {
                    // SaCheckCallback wraps the same launcher and turns the boolean it receives
                    // into a call on the result handler or the failure handler.
                    ListenerHelper.dispatch(new SaCheckCallback(saCheck));
                } else {
                    saCheck.getResultHandler().invoke();
                }
                break;
            }
            default:
                if (com.bumptech.glide.c.M()) {
                    // A fresh mode 0 runnable is built here so the check runs against the same
                    // owner fragment.
                    SdkUtils.runIfAllowed(new ActionRunnable(owner, 0));
                } else {
                    owner.showDisconnectedDialog();
                }
        }
    }
}
