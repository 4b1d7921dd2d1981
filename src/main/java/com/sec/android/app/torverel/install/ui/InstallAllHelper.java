/*
 * Turns download status messages into UI state and dialogs for the update flow of an activity that
 * implements IInstallAllListener. onDownloadStatusChanged dispatches on the DOWNLOAD_STATUS
 * integer of each Message to a private handler that updates the downloading and installing flags,
 * calls back into the listener and often sets the activity result and finishes it. Failures show
 * an error or network dialog whose buttons finish the activity or retry through startUpdate. A
 * one-second Timer, stopped whenever downloading is cleared, posts progress-update messages to the
 * listener's Handler.
 */
package com.sec.android.app.torverel.install.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AlertDialog;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.applistutils.AppImageLoader;
import com.sec.android.app.torverel.common.utils.ConnectivityUtils;
import com.sec.android.app.torverel.common.utils.InstallerUtils;
import com.sec.android.app.torverel.common.utils.NetworkWarningDialogUtils;
import com.sec.android.app.torverel.common.utils.OperatorUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.garririo.utils.KidsLog;

import java.util.Timer;
import java.util.TimerTask;

public class InstallAllHelper {

    /**
     * State value meaning no network error is current; resetting to it lets showNetworkErrorDialog
     * show again for the same error.
     */
    static final int DEFAULT_NETWORK_STATE = -1;
    private static final String TAG = InstallAllHelper.class.getSimpleName();
    private Activity mActivity;
    private boolean mIsDownloading = false;
    private boolean mIsInstalling = false;
    private IInstallAllListener mListener;
    /**
     * Set when setTitleAndMessageOfDialog returns true; it chooses which event ID the retry and
     * later buttons log, and is then cleared.
     */
    private boolean mIsNoSignalMobileNetwork = false;
    private Timer mTimer;

    public InstallAllHelper(IInstallAllListener listener) {
        mListener = listener;
        // The listener must be an Activity; the cast throws ClassCastException otherwise.
        mActivity = (Activity) mListener;
    }

    private void setDownloadAllCompletedStatus() {
        AppImageLoader.getInstance().clear();

        setIsDownloading(false);
        mListener.setInstallLayout(false);
        mListener.clearBadgeCount(true);
        // Completion reports RESULT_OK to the caller and closes the activity, while the failure
        // handlers set RESULT_CANCELED instead.
        mActivity.setResult(Activity.RESULT_OK);
        mActivity.finish();
    }

    private void setDownloadFailStatus() {
        setIsDownloading(false);
        mListener.stopUpdateDownloadTask();

        // Without a connection the network dialog is shown; otherwise the generic error dialog is
        // shown with code 4.
        if (!ConnectivityUtils.getInstance().isNetworkConnected()) {
            showNetworkErrorDialog(mListener.getCurrentState());
        } else {
            showErrorDialog(4);
        }

        mActivity.setResult(Activity.RESULT_CANCELED);
    }

    private void setHomeIsUpdatedStatus() {
        InstallerUtils.resetNeedToUpdatePref(mActivity);
    }

    private void setInstallFailStatus() {
        AppImageLoader.getInstance().clear();
        mListener.updateProgressBar(false);
        showErrorDialog(5);
        mActivity.setResult(Activity.RESULT_CANCELED);
    }

    private void setInstalledStatus() {
        mListener.stopUpdateDownloadTask();
        initStatus();
    }

    private void setInstallingStatus() {
        setIsInstalling(true);
        mListener.updateProgressBar(true);
        // The progress set is hidden with INVISIBLE, not GONE, so it keeps its layout space.
        mActivity.findViewById(R.id.download_progress_set).setVisibility(View.INVISIBLE);
    }

    private void setShortageStorageStatus() {
        mListener.stopUpdateDownloadTask();
        setIsDownloading(false);
        showErrorDialog(13);
        mActivity.setResult(Activity.RESULT_CANCELED);
    }

    private void setSignatureFailStatus() {
        AppImageLoader.getInstance().clear();
        mListener.stopUpdateDownloadTask();
        setIsDownloading(false);
        showErrorDialog(9);
        mActivity.setResult(Activity.RESULT_CANCELED);
    }

    private void showNetworkErrorDialog(int status) {
        int errorStatus = NetworkWarningDialogUtils.getNetworkErrorState();
        KidsLog.i(TAG, "showNetworkErrorDialog : status = " + errorStatus);
        setIsDownloading(false);
        mListener.setInstallLayout(false);
        // Returns early when the activity is gone or the same error state is already current,
        // which keeps repeated failures from stacking identical dialogs; downloading and the
        // install layout are still reset first.
        if (mActivity == null || mActivity.isFinishing() || errorStatus == status) {
            return;
        }
        mListener.setCurrentState(errorStatus);

        AlertDialog.Builder builder = createAlertDialog();
        if (NetworkWarningDialogUtils.setTitleAndMessageOfDialog(builder, errorStatus)) {
            mIsNoSignalMobileNetwork = true;
        }

        // 4: no signal, the user may retry
        if (errorStatus == 4) {
            // Retry clears the error state before startUpdate, so a new failure can show the
            // dialog again.
            builder.setPositiveButton(R.string.button_retry, (dialog, which) -> {
                SALogUtil.insertSALog("238", mIsNoSignalMobileNetwork ? "2142" : "2134");
                mIsNoSignalMobileNetwork = false;
                mListener.setCurrentState(DEFAULT_NETWORK_STATE);
                startUpdate();
            });

            builder.setNegativeButton(R.string.button_later, (dialog, which) -> {
                SALogUtil.insertSALog("238", mIsNoSignalMobileNetwork ? "2141" : "2133");
                mIsNoSignalMobileNetwork = false;
                mListener.setCurrentState(DEFAULT_NETWORK_STATE);
                mActivity.finish();
            });
        } else {
            builder.setPositiveButton(R.string.header_button_ok, (dialog, which) -> {
                setSALogForStatus(errorStatus);
                mActivity.finish();
            });
        }

        // Back closes the activity directly instead of only dismissing the dialog.
        builder.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                mActivity.finish();
                return true;
            }
            return false;
        });

        // Outside taps are disabled, so the dialog closes only through its buttons or back.
        if (!mActivity.isFinishing()) {
            Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        mListener.setInstallLayout(false);

    }

    /**
     * Overridable factory so tests can supply their own builder.
     */
    @VisibleForTesting
    protected AlertDialog.Builder createAlertDialog() {
        return new AlertDialog.Builder(mActivity);
    }

    @VisibleForTesting
    protected Timer createTimer() {
        return new Timer();
    }

    /**
     * cancel stops future runs and purge drops cancelled tasks; nulling the field lets startTimer
     * create a fresh Timer, since a cancelled Timer cannot schedule again.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    public void cancelDownload() {
        // Logs the cancel event and closes the activity without setting a result.
        SALogUtil.insertSALog("238", "2130");
        setIsDownloading(false);
        mActivity.finish();
    }

    public boolean getIsDownloading() {
        return mIsDownloading;
    }

    public boolean getIsInstalling() {
        return mIsInstalling;
    }

    /**
     * Clears both flags and stops the timer; setInstalledStatus calls it after an install
     * completes.
     */
    public void initStatus() {
        mIsDownloading = false;
        mIsInstalling = false;
        stopTimer();
    }

    /**
     * Status values with no case below are ignored, and cases match by value, so their order has
     * no effect.
     */
    public void onDownloadStatusChanged(Message msg) {
        int status = msg.getData().getInt("DOWNLOAD_STATUS");
        KidsLog.i(TAG, "status : " + status);
        switch (status) {
            case 2:
                setInstallingStatus();
                break;
            case 3:
                setInstalledStatus();
                break;
            case 9:
                setSignatureFailStatus();
                break;
            case 11:
                setHomeIsUpdatedStatus();
                break;
            case 13:
                setShortageStorageStatus();
                break;
            case 4:
                setDownloadFailStatus();
                break;
            case 8:
                setDownloadAllCompletedStatus();
                break;
            case 5:
                setInstallFailStatus();
                break;
            default:
                break;
        }
    }

    public void setIsDownloading(boolean isDownloading) {
        mIsDownloading = isDownloading;
        if (!mIsDownloading) {
            stopTimer();
        }
    }

    public void setIsInstalling(boolean isInstalling) {
        mIsInstalling = isInstalling;
    }

    /**
     * Maps error states 0 to 3 to event IDs logged under the fixed ID 238; other states leave no
     * event ID and log nothing.
     */
    public void setSALogForStatus(int errorStatus) {
        String eventId = "";
        switch (errorStatus) {
            case 0:
                eventId = "2139";
                break;
            case 1:
                eventId = "2131";
                break;
            case 2:
                eventId = "2140";
                break;
            case 3:
                eventId = "2145";
                break;
            default:
                break;
        }
        if (!eventId.isEmpty()) {
            SALogUtil.insertSALog("238", eventId);
        }
    }

    public void showErrorDialog(int errCode) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        KidsLog.i(TAG, "showErrorDialog() errCode : " + errCode);

        // The unavailable app ID and country zip code are read only to be logged.
        String pkgName = mListener.getConfig().getUnavailableAppID();

        String countryZipCode = com.sec.android.app.torverel.util.TelephonyUtil.getCountryZipCode(mActivity);
        KidsLog.i(TAG, "countryZipCode : " + countryZipCode + ", pkgName : " + pkgName);

        mListener.setInstallLayout(false);
        // Every error code shares one title; only code 13 gets the storage shortage message.
        int title = OperatorUtils.getJapanResIdIfNeeded(R.string.couldnot_update_kids_mode_title);
        // 13: not enough storage
        int message = (errCode == 13)
                ? R.string.couldnot_update_kids_mode_message_shortage_storage
                : R.string.couldnot_update_kids_mode_message;

        AlertDialog.Builder builder = createAlertDialog();
        builder.setTitle(title)
                .setMessage(message);

        builder.setPositiveButton(R.string.header_button_ok, (dialog, which) -> {
            SALogUtil.insertSALog("238", "2132");
            mActivity.finish();
        });

        builder.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                mActivity.finish();
                return true;
            }
            return false;
        });

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        mListener.setInstallLayout(false);
    }

    /**
     * A second call while a timer exists does nothing; the task runs at once and then every 1000
     * ms.
     */
    public void startTimer() {
        if (mTimer == null) {
            mTimer = createTimer();
            mTimer.schedule(new ProgressTimeTask(), 0, 1000);
        }
    }

    public void startUpdate() {
        mListener.requestToStartUpdateDownload();
    }

    /**
     * Runs on the Timer's own thread and only posts a DOWNLOADING_PROGRESS_UPDATE command to the
     * listener's Handler, leaving the work to that handler's thread.
     */
    private class ProgressTimeTask extends TimerTask {
        @Override
        public void run() {
            Bundle data = new Bundle();
            data.putString("MESSAGE_CMD", "DOWNLOADING_PROGRESS_UPDATE");

            Message msg = new Message();
            msg.setData(data);
            mListener.getHandler().sendMessage(msg);
        }
    }
}
