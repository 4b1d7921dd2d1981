/*
 * Hosts a KidsDialogFragment without a transition animation, and when the user leaves through home
 * or recents it sends a permission-guarded close broadcast and finishes.
 */
package com.sec.android.app.torverel.dialog.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

public class KidsDialogActivity extends FragmentActivity {
    private static final String TAG = KidsDialogActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        KidsDialogFragment dialogFragment =
                (KidsDialogFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        // After a configuration change the fragment manager restores the dialog under TAG, so a
        // new one is shown only when none is found; otherwise two dialogs would stack.
        if (dialogFragment == null) {
            dialogFragment = KidsDialogFragment.newInstance();
            dialogFragment.show(getSupportFragmentManager(), TAG);
        }
    }

    @Override
    protected void onUserLeaveHint() {
        final Intent intent = new Intent();
        intent.setAction("com.sec.android.app.torverel.CLOSE_KIDS_HOME");
        sendBroadcast(intent, "com.samsung.torverel.PARENTALCONTROL_PERMISSION");
        finish();
    }
}
