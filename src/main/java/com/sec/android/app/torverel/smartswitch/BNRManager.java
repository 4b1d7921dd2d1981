/*
 * Base for the backup and restore jobs. start stamps the start time and, when CustomUtils reports
 * a custom app, ends the job at once with a toast and UNKNOWN_ERROR. finish is the common exit:
 * for restores it first deletes KIDS_NOT_INSTALLED_BACKUP_PATH and may broadcast to start the app,
 * then it always broadcasts the result, error code and required size with the request's source and
 * session time. Subclasses run their own steps between start and finish and record the outcome in
 * mBNRResult.
 */
package com.sec.android.app.torverel.smartswitch;

import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.keybox.BNRBox;
import com.sec.android.app.torverel.common.utils.CustomUtils;
import com.sec.android.app.torverel.common.utils.FileUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.OperatorUtils;
import com.sec.android.app.torverel.common.utils.TimeUtils;
import com.sec.android.app.torverel.smartswitch.utils.BNRParameter;
import com.sec.android.app.torverel.smartswitch.utils.BNRResult;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.utils.KidsLog;

public abstract class BNRManager {

    private static final String TAG = BNRManager.class.getSimpleName();

    /**
     * Set from elapsedRealtime in start and read by finish to log how long the job took.
     */
    private long mStartTime;
    BNRParameter mBNRParameter;
    BNRResult mBNRResult;
    private boolean mIsBackup;

    public BNRManager(BNRParameter param, boolean isBackup) {
        mIsBackup = isBackup;
        mBNRParameter = param;
        mBNRResult = new BNRResult();
    }

    private void finishBNRInCustom() {
        // Picks the tablet or the phone wording; either message has the app name formatted in.
        int resId = AndroidDevice.getInstance().isTablet() ? R.string.bnr_custom_error_msg_tablet : R.string.bnr_custom_error_msg;
        Toast.makeText(getContext(), getContext().getString(resId, OperatorUtils.getJapanStringIfNeeded(R.string.app_name)), Toast.LENGTH_LONG).show();

        mBNRResult.setResult(BNRBox.ERR_CODE.UNKNOWN_ERROR);
        finish();
        KidsLog.i(TAG, "If custom apk installed, can not proceed BNR");
    }

    private void sendFinalResultToSS() {
        IntentUtils.sendBroadcastToBNRComplete(getContext(), mIsBackup,
                mBNRResult.getResult().getValue(),
                mBNRResult.getErrCode().getValue(),
                mBNRResult.getReqSize().getValue(),
                mBNRParameter.getSource(), mBNRParameter.getSessionTime());

        KidsLog.i(TAG, "result = " + mBNRResult.getResult().getValue() + ", errCode = " + mBNRResult.getErrCode().getValue());
    }

    private void startSamsungKidsIfNeeded() {
        if (mBNRParameter.getFromKids()) {
            IntentUtils.sendBroadcastToStartTorveRelFromBNR(getContext(), mBNRResult.getResult().getValue());
        }
    }

    /**
     * Package-private so subclasses can call it when their work ends; restore cleanup runs before
     * the result broadcast.
     */
    void finish() {
        if (!mIsBackup) {
            FileUtils.deleteRecursiveFile(BNRBox.KIDS_NOT_INSTALLED_BACKUP_PATH);
            startSamsungKidsIfNeeded();
        }
        sendFinalResultToSS();
        KidsLog.i(TAG, "isBackup = " + mIsBackup + ". time = " + TimeUtils.getElapseSz(mStartTime));
    }

    protected Context getContext() {
        return AndroidDevice.getInstance().getContext();
    }

    void start() {
        mStartTime = SystemClock.elapsedRealtime();
        if (CustomUtils.isCustomAppInstalled(getContext())) {
            finishBNRInCustom();
        }
    }
}
