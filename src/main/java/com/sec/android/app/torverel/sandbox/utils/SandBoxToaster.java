/*
 * Shows a long toast saying an app was blocked, unless the package or the activity is on one of
 * two exclusion lists from ApplicationBox. showToastIfNeeded filters and logs, then
 * displayBlockedAppToast posts the work to the main looper, where the single mToast field is
 * replaced so at most one of these toasts stays on screen.
 */
package com.sec.android.app.torverel.sandbox.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.keybox.ApplicationBox;
import com.sec.android.app.torverel.common.utils.OperatorUtils;
import com.sec.garririo.utils.KidsLog;

import java.util.Arrays;
import java.util.List;

public class SandBoxToaster {

    private static final String TAG = SandBoxToaster.class.getSimpleName();

    private static final List<String> PKG_LIST_NO_NEED_TOAST = Arrays.asList(ApplicationBox.PKG_LIST_NO_NEED_TOAST);
    private static final List<String> ACTIVITY_LIST_NO_NEED_TOAST = Arrays.asList(ApplicationBox.ACTIVITY_LIST_NO_NEED_TOAST);

    private Context mContext;
    /**
     * Last toast shown; it is read and written only inside runnables posted to the main looper, so
     * those posts never race on it.
     */
    private Toast mToast;

    public SandBoxToaster(Context context) {
        mContext = context;
    }

    private void displayBlockedAppToast(String packageName) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Cancels the earlier toast first, so a quick run of blocks shows only the latest
            // message.
            if (mToast != null) {
                mToast.cancel();
            }
            String toastMsg = OperatorUtils.getJapanStringIfNeeded(R.string.block_app_toast);
            // One package gets its own message, with a second app-name string formatted into it.
            if ("com.samsung.android.mateagent".equals(packageName)) {
                String friendsString = mContext.getString(OperatorUtils.getJapanResIdIfNeeded(R.string.appname_samsung_friends));
                toastMsg = mContext.getString(OperatorUtils.getJapanResIdIfNeeded(R.string.block_friends_app_toast), friendsString);
            }
            mToast = Toast.makeText(mContext, toastMsg, Toast.LENGTH_LONG);
            mToast.show();
        });
    }

    public void showToastIfNeeded(String packageName, String activityName) {
        if (PKG_LIST_NO_NEED_TOAST.contains(packageName) || ACTIVITY_LIST_NO_NEED_TOAST.contains(activityName)) {
            return;
        }
        KidsLog.i(TAG, "Show block toast for - " + packageName + ", activity - " + activityName);
        displayBlockedAppToast(packageName);
    }
}
