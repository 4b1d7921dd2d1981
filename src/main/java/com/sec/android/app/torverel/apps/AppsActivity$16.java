/*
 * Dialog click listener that, on any button, sets the force_update preference to false, tries to
 * open this package's store product page through a deep link, then dismisses the dialog and
 * finishes the activity.
 */
package com.sec.android.app.torverel.apps;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.garririo.utils.KidsLog;

class AppsActivity$16 implements DialogInterface.OnClickListener {
    final AppsActivity activity;

    AppsActivity$16(AppsActivity arg) {
        activity = arg;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        KidsModeUtilities.putPref("force_update", "false", activity.getApplicationContext());
        // Any exception from building or starting the intent is only logged, so the dialog is
        // still dismissed and the activity still finished.
        try {
            KidsLog.d(AppsActivity.TAG, "startSamsungApps : DeepLink");
            Intent intent = new Intent();
            intent.setData(Uri.parse("samsungapps://ProductDetail/com.sec.android.app.torverel"));
            intent.putExtra("type", "cover");
            intent.addFlags(335544352);
            activity.startActivity(intent);
        } catch (Exception e) {
            KidsLog.e(AppsActivity.TAG, "Exception ", e);
        }
        dialog.dismiss();
        activity.finish();
    }
}
