/*
 * Shows a non-cancelable update prompt whose two buttons both end kids mode by broadcast and
 * finish the hosting activity. The update button first opens a store detail page. The context must
 * be an Activity, since each button casts it in order to finish it.
 */
package com.sec.android.app.torverel.apps.ui.utils;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.ContextUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.OperatorUtils;
import com.sec.android.app.torverel.common.utils.PackageManagerUtils;
import com.sec.garririo.utils.KidsLog;

/**
 * UpdateCheckDialog to check Kids Mode version
 */
public class UpdateCheckDialog {
    private static final String TAG = UpdateCheckDialog.class.getSimpleName();

    private static void launchGalaxyAppsForTorveRelDetail(Context context) {
        String uri;
        String installName = "com.samsung.android.kidsinstaller";
        String galaxyAppsName = "com.sec.android.app.torverel";

        try {
            // If the installer package exists, the detail page for this app's own package opens;
            // otherwise the installer package's page opens.
            if (PackageManagerUtils.isPackageExist(context, installName)) {
                uri = galaxyAppsName;
            } else {
                uri = installName;
            }
            ContextUtils.safeStartActivity(context, IntentUtils.getIntentForGalaxyAppsDetailPage(uri));
        } catch (Exception e) {
            // Any exception is logged and the button handler continues with the broadcast and
            // finish.
            KidsLog.w(TAG, "launchGalaxyAppsForTorveRelDetail : " + e.getMessage());
        }
    }

    /**
     * Show UpdateCheckDialog
     *
     * @param context activity context
     */
    public static void showUpdateCheckDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(OperatorUtils.getJapanResIdIfNeeded(R.string.update_kids_mode));

        builder.setMessage(R.string.message_update_kids_mode);

        builder.setNegativeButton(R.string.button_later, (dialogInterface, i) -> {
            // The broadcast is sent before the activity finishes; a context that is not an
            // Activity makes the cast throw.
            IntentUtils.sendBroadcastToFinishKidsMode(context);
            dialogInterface.dismiss();
            ((Activity) context).finish();
        });

        builder.setPositiveButton(R.string.update_button_kids_mode, (dialogInterface, i) -> {
            // The store page is started before the finish broadcast, while the activity still
            // exists.
            launchGalaxyAppsForTorveRelDetail(context);
            IntentUtils.sendBroadcastToFinishKidsMode(context);
            dialogInterface.dismiss();
            ((Activity) context).finish();
        });

        // Not cancelable, so the user has to pick one of the two buttons.
        builder.setCancelable(false);

        builder.show();
    }
}
