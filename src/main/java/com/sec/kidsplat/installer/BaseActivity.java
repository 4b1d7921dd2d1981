/*
 * Runs an install-or-update screen. onCreate reads a StubAppConfig and the intent extras, may show
 * a confirmation or data-usage dialog, and then starts an UpdateCheckThread that reports back
 * through mHandler. Handler messages are routed by their MESSAGE_CMD string. Status codes go to
 * onDownloadStatusChanged, which moves the screen through checking, downloading, installing, error
 * dialogs and finishing. A download is driven by an UpdateDownloadTask plus a one-second Timer
 * whose ProgressTimeTask refreshes progress. mThread, mDownloadTask and mTimer are shared by every
 * path and are cancelled and set to null when they stop, so later null checks can start fresh
 * ones.
 */
package com.sec.kidsplat.installer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.samsung.android.view.SemWindowManager;
import com.sec.android.app.torverel.ActivityControllerManager;
import com.sec.android.app.torverel.util.ConnectivityUtil;
import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.android.app.torverel.util.SystemUtil;
import com.sec.android.app.torverel.util.TelephonyUtil;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.SettingsUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import com.sec.kidsplat.parentalcontrol.R;

/**
 * Activity whose only worker links are mThread, mDownloadTask and mTimer; mHandler is built with
 * the no-argument Handler constructor while the activity is constructed, so its handleMessage runs
 * on the looper of the constructing thread, normally the main thread, which is why it may touch
 * views directly.
 */
public class BaseActivity extends Activity {
    static final String TAG = BaseActivity.class.getSimpleName();
    Context mContext;
    Button mBtnCancel;
    private LinearLayout mLayoutProgressing;
    TextView mTextViewForwardSlash;
    TextView mTvDownloading;
    StubAppConfig.Config mConfig;

    /**
     * Checked in onCreate only on M or later voice-capable devices; any permission missing there
     * finishes the activity before setup.
     */
    private static final String[] REQUIRED_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};

    TextView mTextViewDownloadingSize;
    TextView mTextViewDownloadingSizeCurrent;
    VideoView mVideoView;
    private ViewFlipper mViewFlipper;
    ProgressBar mProgressBarInstall;
    /**
     * At most one update check thread is referenced; every path that stops it also nulls it, which
     * is what lets startUpdateThread start a new one.
     */
    UpdateCheckThread mThread = null;
    UpdateDownloadTask mDownloadTask = null;
    private FrameLayout mStubImageContainer = null;
    /**
     * Download progress used directly as the progress bar value (max 100 when no APK_SIZE pref
     * exists) and to scale mAppSize; it is written to the DOWNLOAD_RATIO pref only when nonzero.
     */
    int mRatio = 0;
    boolean mIsDownloading = false;
    boolean mIsInstalling = false;
    boolean mIsNoSignalMobileNetwork = false;
    /**
     * Raw size from the APK_SIZE message; mAppSize is the same value in megabytes, e.g. 52428800 /
     * (1024 * 1024) = 50.0.
     */
    double mApkSize;
    double mAppSize;
    String mVersionCode = null;
    CheckBox mCheckBoxDoNotShowAgain;
    /**
     * These three lists are replaced together from a STATUS_REQUEST_DOWNLOAD bundle, and
     * startDownload does nothing unless all three are non-empty.
     */
    private ArrayList mDataID = new ArrayList();
    private ArrayList mDataResult = new ArrayList();
    private ArrayList mDataUri = new ArrayList();
    private AlertDialog mShowErrDialog = null;
    /**
     * Network error kinds produced by getNetworkErrorState and mapped to dialog texts and log
     * codes in showNetworkErrorDialog.
     */
    private static final int NETWORKERR_FLIGHTMODE_ON = 0;
    private static final int NETWORKERR_MOBILEDATA_OFF = 1;
    private static final int NETWORKERR_DATAROAMING_OFF = 2;
    private static final int NETWORKERR_REACHED_DATALIMIT = 3;
    private static final int NETWORKERR_NO_SIGNAL = 4;
    private static final String PREFIX_SETUP_WIZARD = "SetupWizard";
    /**
     * Last network error kind shown; -1 means none, and showNetworkErrorDialog shows nothing when
     * asked for the kind already stored, so retry paths reset it to -1.
     */
    int mCurrentStatus = -1;
    ProgressDialog mUpdateCheckProgressDialog;
    Timer mTimer;
    private static final String KIDSMODE_INSTALL_COMPLETED = "com.sec.kidsplat.installer.KIDSMODE_INSTALL_COMPLETED";

    /**
     * A missing MESSAGE_CMD key defaults to DOWNLOAD_STATUS, so a bare status message from a
     * worker still reaches onDownloadStatusChanged.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message message) {
            Bundle receiveData = message.getData();
            switch (receiveData.getString("MESSAGE_CMD", "DOWNLOAD_STATUS")) {
                case "DOWNLOAD_STATUS":
                    onDownloadStatusChanged(message);
                    break;
                case "DOWNLODING_PROGRESS_UPDATE":
                    // Sent once a second by ProgressTimeTask; progress is refreshed from the
                    // latest mRatio whether or not it changed since the last tick.
                    mProgressBarInstall.setProgress(mRatio);
                    if ((mRatio != 0) && (mProgressBarInstall.getSecondaryProgress() < 100)) {
                        KidsModeUtilities.putPref("DOWNLOAD_RATIO", Integer.toString(mRatio), mContext);
                    }

                    // Downloaded megabytes are mAppSize / 100 * mRatio, e.g. 50.0 MB at ratio 40
                    // gives 20.0 MB.
                    mTextViewDownloadingSizeCurrent.setText(String.format(Locale.getDefault(), getString(R.string.downloading_perc_format), ((mAppSize / 100) * mRatio), getString(R.string.mb_unit)));
                    break;
                case "DOWNLOA_RATIO":
                    // A ratio report means a download is running, so the update check thread is no
                    // longer needed and is stopped here.
                    mRatio = receiveData.getInt("DOWNLOA_RATIO");
                    if (mThread != null) {
                        mThread.cancel();
                        mThread.interrupt();
                        mThread = null;
                    }
                    break;
                case "version code of the app":
                    // The pref is written only when it is absent or differs ignoring case, so
                    // repeated reports of the same version do no writes.
                    mVersionCode = receiveData.getString("version code of the app");
                    if (KidsModeUtilities.getPref("version code of the app", mContext) != null) {
                        if (!mVersionCode.equalsIgnoreCase(KidsModeUtilities.getPref("version code of the app", mContext))) {
                            KidsModeUtilities.putPref("version code of the app", mVersionCode, mContext);
                        }
                    } else {
                        KidsModeUtilities.putPref("version code of the app", mVersionCode, mContext);
                    }
                    break;
                case "APK_SIZE":
                    // In update mode with no app in the need-to-update list, showUpdateDialog
                    // resets the update prefs and lets the user close the activity.
                    boolean needUpdate = mConfig.containNeedToBeUpdatedAppList(true);
                    if (mConfig.mIsUpdateMode && !needUpdate) {
                        KidsLog.d(TAG, "APK_SIZE NEED_TO_UPDATE pref : " + KidsModeUtilities.getPref("need_to_update", mContext));
                        showUpdateDialog();
                    }

                    // The size report ends the check, so the checking progress dialog is dismissed
                    // here.
                    if (mUpdateCheckProgressDialog != null) {
                        if (mUpdateCheckProgressDialog.isShowing()) {
                            mUpdateCheckProgressDialog.dismiss();
                        }
                    }
                    mApkSize = receiveData.getDouble("APK_SIZE");
                    mAppSize = mApkSize / (1024 * 1024);

                    // The current-size label is set only when something needs updating; the slash
                    // and total size labels are set in every case.
                    if (mConfig.containNeedToBeUpdatedAppList(true)) {
                        mTextViewDownloadingSizeCurrent.setText(String.format(Locale.getDefault(), getString(R.string.downloading_perc_format), ((mAppSize / 100) * mRatio), getString(R.string.mb_unit)));
                    }
                    mTextViewForwardSlash.setText(" / ");
                    mTextViewDownloadingSize.setText(String.format(Locale.getDefault(), getString(R.string.downloading_perc_format), mAppSize, getString(R.string.mb_unit)));
                    break;
                case "RETURNCODE_ERROR":
                    // A return-code error tears down the checker, download task and timer,
                    // re-enables cancel and shows an error dialog carrying the package index and
                    // country code.
                    mBtnCancel.setEnabled(true);
                    mIsDownloading = false;
                    if (mThread != null) {
                        mThread.interrupt();
                        mThread.cancel();
                        mThread = null;
                    }
                    if (mDownloadTask != null) {
                        mDownloadTask.cancel();
                        mDownloadTask.cancel(true);
                        mDownloadTask = null;
                    }
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer.purge();
                        mTimer = null;
                    }
                    mIsInstalling = false;
                    mProgressBarInstall.setIndeterminate(false);
                    setInstallLayout(false);
                    showErrorDialog(R.string.base_installfailed_contact_customer);
                    mTvDownloading.setText(getResources().getString(R.string.preparing_to_setup));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reads the DOWNLOAD_STATUS int from the message bundle; each case below handles one status
     * code, and codes without a case do nothing.
     */
    final void onDownloadStatusChanged(Message message) {
        Bundle receiveData = message.getData();
        int status = receiveData.getInt("DOWNLOAD_STATUS");
        switch (status) {
            case 2: { // installation started
                // While installing, progress becomes indeterminate and the cancel button is
                // disabled and dimmed to alpha 0.2; setLayout repeats this look when mIsInstalling
                // is already set.
                mIsInstalling = true;
                mProgressBarInstall.setIndeterminate(true);
                mBtnCancel.setEnabled(false);
                mBtnCancel.setAlpha((float) 0.2);
                mTvDownloading.setText(getResources().getString(R.string.installing));
                View horizontalSeperatorLine = findViewById(R.id.horizontal_seperator_line);
                horizontalSeperatorLine.setVisibility(View.GONE);
                break;
            }
            case 3: // install retry
                // A retry stops the timer and download task and clears both flags but shows no
                // dialog and leaves the layout as it is.
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                if (mDownloadTask != null) {
                    mDownloadTask.cancel();
                    mDownloadTask.cancel(true);
                    mDownloadTask = null;
                }
                mIsDownloading = false;
                mIsInstalling = false;
                break;
            case 4: // STATUS_DOWNLOAD_FAIL
                KidsLog.d(TAG, "handleMessage : STATUS_DOWNLOAD_FAIL");
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                mIsDownloading = false;

                if (mDownloadTask != null) {
                    mDownloadTask.cancel();
                    mDownloadTask.cancel(true);
                    mDownloadTask = null;
                }

                // A failure with no connection shows the matching network error dialog; with a
                // connection it shows a generic error that carries the status code.
                if (!ConnectivityUtil.isNetworkConnected(mContext)) {
                    showNetworkErrorDialog(getNetworkErrorState());
                    setInstallLayout(false);
                } else {
                    showErrorDialog(R.string.base_installfailed_contact_customer, status);
                }
                break;
            case 5: // STATUS_INSTALL_FAIL
                KidsLog.d(TAG, "handleMessage : STATUS_INSTALL_FAIL");
                // Unlike status 4, an install failure also resets the indeterminate progress, the
                // cancel button and the label before the error dialog.
                if (mDownloadTask != null) {
                    mDownloadTask.cancel();
                    mDownloadTask.cancel(true);
                    mDownloadTask = null;
                }
                mIsInstalling = false;
                mProgressBarInstall.setIndeterminate(false);
                mIsDownloading = false;
                mBtnCancel.setEnabled(true);
                mTvDownloading.setText(getResources().getString(R.string.preparing_to_setup));
                showErrorDialog(R.string.base_installfailed_contact_customer, status);
                setInstallLayout(false);
                break;
            case 6: { // STATUS_REQUEST_DOWNLOAD
                Bundle info = message.getData();

                KidsLog.d(TAG, "STATUS_REQUEST_DOWNLOAD");

                // The download request ends the update check, so the checker thread is stopped
                // before the lists are read.
                if (mThread != null) {
                    mThread.cancel();
                    mThread.interrupt();
                    mThread = null;
                }

                KidsLog.d(TAG, "STATUS_REQUEST_DOWNLOAD");

                // The three lists are replaced by the bundle's lists and handed as they are to the
                // download task.
                mDataID = info.getStringArrayList("id of the message");
                mDataResult = info.getStringArrayList("result of the message");
                mDataUri = info.getStringArrayList("uri of the message");

                // When a download is already flagged as running, a new task starts at once with no
                // data-usage prompts, and the timer is created only if none exists.
                if (mIsDownloading) {
                    mDownloadTask = new UpdateDownloadTask(mContext, mHandler, mDataID, mDataResult, mDataUri, false, mConfig, mApkSize);
                    mDownloadTask.execute("Download");
                    if (mTimer == null) {
                        mTimer = new Timer();
                        mTimer.schedule(new ProgressTimeTask(this), 0, 1000);
                    }
                } else if ((!mConfig.mIsUpdateMode) || mConfig.containNeedToBeUpdatedAppList(true)) {
                    PerformInstallClick();
                }
                break;
            }
            case 7: // STATUS_NETWORK_ERROR
                // A network error stops the checker, dismisses the checking dialog and hides the
                // progress layout before choosing a dialog.
                if (mThread != null) {
                    mThread.cancel();
                    mThread.interrupt();
                    mThread = null;
                }

                if (mUpdateCheckProgressDialog != null) {
                    if (mUpdateCheckProgressDialog.isShowing()) {
                        mUpdateCheckProgressDialog.dismiss();
                    }
                }
                setInstallLayout(false);
                if (!ConnectivityUtil.isNetworkConnected(mContext)) {
                    showNetworkErrorDialog(getNetworkErrorState());
                } else {
                    showErrorDialog(R.string.base_installfailed_contact_customer, status);
                }
                break;
            case 8: { // STATUS_DOWNLOADED_ALL_COMPLETED
                KidsLog.d(TAG, "STATUS_DOWNLOADED_ALL_COMPLETED");

                if (mThread != null) {
                    mThread.cancel();
                    mThread.interrupt();
                    mThread = null;
                }

                if (mUpdateCheckProgressDialog != null) {
                    if (mUpdateCheckProgressDialog.isShowing()) {
                        mUpdateCheckProgressDialog.dismiss();
                    }
                }
                // Unused packages are deleted only when the IS_UNUSED_PKG_DELETED pref is not
                // exactly "true"; a missing pref therefore triggers the deletion.
                String isUnusedPkgDeleted = KidsModeUtilities.getPref("IS_UNUSED_PKG_DELETED", mContext);
                if (!Boolean.TRUE.toString().equals(isUnusedPkgDeleted)) {
                    InstallerUtilities.deleteUnusedKidsModePackage(mContext);
                }
                mIsDownloading = false;
                setInstallLayout(false);
                Intent intent = new Intent(KIDSMODE_INSTALL_COMPLETED);
                // FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in apps that are in the stopped
                // state also get the completion broadcast.
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                mContext.sendBroadcast(intent);
                // Passing true also resets the update prefs before the badge is cleared.
                clearBadgeCount(true);
                // Result 11 marks success for the caller in install mode; update mode finishes
                // without setting a result.
                if (!mConfig.mIsUpdateMode) {
                    setResult(11);
                }
                finish();
                break;
            }
            case 9: // STATUS_SIGNATURE_FAIL
                KidsLog.d(TAG, "handleMessage : STATUS_SIGNATURE_FAIL");
                // A signature failure tears down the checker, download task and timer, then shows
                // an error dialog carrying the status code.
                if (mThread != null) {
                    mThread.interrupt();
                    mThread.cancel();
                    mThread = null;
                }
                if (mDownloadTask != null) {
                    mDownloadTask.cancel();
                    mDownloadTask.cancel(true);
                    mDownloadTask = null;
                }
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer.purge();
                    mTimer = null;
                }
                mIsDownloading = false;
                setInstallLayout(false);
                setInstallLayout(false);
                showErrorDialog(R.string.base_installfailed_contact_customer, status);
                break;
            case 10: // reset the update badge state
                // After resetting the prefs this case falls through to default, which does nothing
                // more.
                resetUpdatePref();
            default:
                break;
        }
    }

    /**
     * Sets both update flags to "false" and sends a local broadcast inside this app's process so
     * registered listeners can reread the prefs.
     */
    private void resetUpdatePref() {
        KidsModeUtilities.putPref("need_to_update", "false", this);
        KidsModeUtilities.putPref("force_update", "false", this);
        Intent updateChangeIntent = new Intent("android.intent.action.PREF_CHANGE");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(updateChangeIntent);
    }

    /**
     * Clears the update prefs before the dialog appears; both OK and cancelling the dialog finish
     * the activity without setting a result.
     */
    final void showUpdateDialog() {
        resetUpdatePref();
        KidsLog.d(TAG, "showUpdateDialog()");
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.update);
        builder.setMessage(R.string.update_to_enjoy_new_feature);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }


    /**
     * Checks run in priority order and the first match wins, e.g. flight mode with mobile data off
     * yields NETWORKERR_FLIGHTMODE_ON; when none match, NETWORKERR_NO_SIGNAL is returned.
     */
    private int getNetworkErrorState() {
        int errorState = NETWORKERR_NO_SIGNAL;

        if (ConnectivityUtil.isFligtMode(mContext)) {
            errorState = NETWORKERR_FLIGHTMODE_ON;
        } else if (TelephonyUtil.isMobileDataOff(mContext)) {
            errorState = NETWORKERR_MOBILEDATA_OFF;
        } else if (ConnectivityUtil.isRoamingConnected(mContext) && ConnectivityUtil.isRoamingSettingValueOff(mContext)) {
            errorState = NETWORKERR_DATAROAMING_OFF;
        } else if (ConnectivityUtil.isReachToDataLimit(mContext)) {
            errorState = NETWORKERR_REACHED_DATALIMIT;
        }
        return errorState;
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the progress layout keeps its space in the
     * screen.
     */
    final void setInstallLayout(boolean isDownloading) {
        int visibility = View.INVISIBLE;
        if (isDownloading) {
            visibility = View.VISIBLE;
        }
        mLayoutProgressing.setVisibility(visibility);
    }

    /**
     * Saves a nonzero ratio to the DOWNLOAD_RATIO pref, then stops the download task and the
     * timer; the update check thread is not touched here.
     */
    final void cancelDownload() {
        KidsLog.d(TAG, "cancelDownload()");
        mIsDownloading = false;
        if (mRatio != 0) {
            KidsModeUtilities.putPref("DOWNLOAD_RATIO", Integer.toString(mRatio), mContext);
        }
        if (mDownloadTask != null) {
            mDownloadTask.cancel();
            mDownloadTask.cancel(true);
            mDownloadTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    /**
     * Sets the badge count to 0 through the badge content provider; any exception from that update
     * is only logged, so the rest of the method still runs.
     */
    private void clearBadgeCount(boolean isCompleted) {
        KidsLog.e(TAG, "clearBadgeCount(), isCompleted : " + isCompleted);
        if (isCompleted) {
            resetUpdatePref();
        }

        ContentValues values = new ContentValues();
        values.put("package", "com.sec.android.app.torverel");
        values.put("class", "com.sec.android.app.torverel.TorveRelStartActivity");
        values.put("badgecount", 0);

        try {
            getContentResolver().update(Uri.parse("content://com.sec.badge/apps"),
                    values, "package=?",
                    new String[]{"com.sec.android.app.torverel"});
        } catch (Exception e) {
            KidsLog.d(TAG, e.getMessage());
        }

        // When KidsModeUtilities.isOorLater() is true, all notifications posted by this app are
        // also cancelled.
        if (KidsModeUtilities.isOorLater()) {
            NotificationManager notificationMgr =
                    (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationMgr.cancelAll();
        }
    }

    /**
     * Loads the config, then lets the isUpdateMode and isNeedUpdateKidsMode extras (both false
     * when absent) overwrite its flags; nothing else happens if the config is null or no extras
     * are present.
     */
    private void init() {
        Bundle bundle = this.getIntent().getExtras();
        mConfig = (new StubAppConfig()).getStubAppConfig(mContext);
        if (mConfig != null) {
            if (bundle != null) {
                boolean isUpdate = bundle.getBoolean("isUpdateMode",false);
                KidsLog.d(TAG, "update mode is " + isUpdate);
                mConfig.mIsUpdateMode = isUpdate;

                boolean isNeedUpdate = bundle.getBoolean("isNeedUpdateKidsMode",false);
                KidsLog.d(TAG, "isNeedUpdateKidsMode : " + isNeedUpdate);
                mConfig.mIsNeedUpdateKidsMode = isNeedUpdate;
            }
            // When an update of the mode is needed, a non-cancelable dialog decides what happens
            // next; onCreate returns early in this case, so only the positive button starts the
            // update check.
            if (mConfig.mIsNeedUpdateKidsMode) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.kids_home_is_on);
                builder.setMessage(R.string.to_update_kids_home_tab_ok);

                builder.setNegativeButton(2131230770, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!mConfig.mIsUpdateMode) {
                            setResult(7);
                        }
                        finish();
                    }
                });
                builder.setPositiveButton(R.string.okstring, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On China models, the positive button first routes through the China data
                        // dialog in the same way onCreate does.
                        if (KidsModeUtilities.isChinaModel()) {
                            String isChinaDataUsingDialogShow = KidsModeUtilities.getPref("IS_CHINA_USING_DIALOG_SHOW", mContext);
                            // Here the China data dialog appears unless the pref reads exactly
                            // "true", so a missing pref shows it.
                            if ((ConnectivityUtil.isNetworkConnected(mContext)) && (!Boolean.toString(true).equals(isChinaDataUsingDialogShow))) {
                                showDataUsingDialogForChina();
                            } else {
                                startUpdateThread();
                            }
                        } else {
                            startUpdateThread();
                        }
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }
        }
    }

    /**
     * Wires the slide show to the video: the video loops by restarting on completion, and the
     * placeholder is hidden and the flipper starts only once the first video frame renders.
     */
    private void initiateViewFlipper(FrameLayout layout, final ViewFlipper flipper) {
        final ImageView placeHolder = (ImageView) layout.findViewById(R.id.slide_show_placeholder);
        mVideoView = (VideoView) layout.findViewById(R.id.video_view);
        mVideoView.setFocusable(false);
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mVideoView.start();
            }
        });
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mediaPlayer, int what, int i1) {
                        boolean result = false;
                        // Returning true marks only the rendering-start event as handled; other
                        // info events are left to the default handling.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            placeHolder.setVisibility(View.GONE);
                            flipper.setDisplayedChild(0);
                            flipper.startFlipping();
                            result = true;
                        }
                        return result;
                    }
                });
            }
        });
    }

    /**
     * Syncs the version pref, then decides whether to prompt about mobile data before downloading;
     * the version pref is updated only if one already exists.
     */
    private void PerformInstallClick() {
        boolean isDataUsingPopupDone = false;
        boolean isRoamingUsingPopupDone = false;
        final String versionCodeOfThePref = KidsModeUtilities.getPref("version code of the app", mContext);
        if (versionCodeOfThePref != null) {
            if (!versionCodeOfThePref.equalsIgnoreCase(mVersionCode)) {
                KidsModeUtilities.putPref("version code of the app", mVersionCode, mContext);
            }
        }

        String isDataisDataUsingDialogShow = KidsModeUtilities.getPref("IS_DATA_USING_DIALOG_SHOW", mContext);
        String isRoamingUsingDialogShow = KidsModeUtilities.getPref("IS_ROAMING_USING_DIALOG_SHOW", mContext);
        // Each prompt counts as done only when its pref reads exactly "true", so a missing pref
        // means the dialog will show.
        if (isDataisDataUsingDialogShow != null) {
            isDataUsingPopupDone = isDataisDataUsingDialogShow.equals("true");

        }

        if (isRoamingUsingDialogShow != null) {
            isRoamingUsingPopupDone = isRoamingUsingDialogShow.equals("true");

        }
        KidsLog.i(TAG, "isDataUsingPopupDone : " + isDataUsingPopupDone);
        KidsLog.i(TAG, "isRoamingUsingPopupDone : " + isRoamingUsingPopupDone);

        // Prompts only on a connected, non-Wi-Fi, non-China device: when roaming the roaming flag
        // decides, otherwise the data flag; e.g. on mobile data without roaming and with no data
        // pref, the dialog appears.
        if (ConnectivityUtil.isNetworkConnected(mContext)
                && (!ConnectivityUtil.isWifiNetworkConnected(mContext))
                && !KidsModeUtilities.isChinaModel()) {
            if (((ConnectivityUtil.isRoamingConnected(mContext)) && (!isRoamingUsingPopupDone))
                    || ((!ConnectivityUtil.isRoamingConnected(mContext)) && (!isDataUsingPopupDone))) {
                showDataUsingDialog();

            } else {
                KidsLog.d(TAG, "StartDownload");
                startDownload();
            }
        } else {
            KidsLog.d(TAG, "StartDownload");
            startDownload();
        }
    }

    /**
     * Starts a check only when connected and no checker exists, so repeated calls while a check
     * runs do nothing; without a connection it shows the network error dialog instead.
     */
    final void startUpdateThread() {
        if (ConnectivityUtil.isNetworkConnected(this)) {
            if (mThread == null) {
                mIsInstalling = false;
                // The checking dialog is shown before the thread starts, so the handler cases that
                // dismiss it find it in place.
                RunUpdateCheckProgress();
                mThread = new UpdateCheckThread(this.getBaseContext(), mHandler, mConfig);
                mThread.start();
            }
        } else {
            showNetworkErrorDialog(getNetworkErrorState());
            setInstallLayout(false);
        }
    }

    /**
     * Binds all views and sets mContext again; the cancel listener reads mConfig only when
     * clicked, so it relies on init having set it.
     */
    private void setLayout() {
        setContentView(R.layout.activity_main);
        mContext = this;
        mBtnCancel = (Button) findViewById(R.id.btnCancel);
        mTvDownloading = (TextView) findViewById(R.id.install);
        mTextViewDownloadingSize = (TextView) findViewById(R.id.current);
        mTextViewDownloadingSizeCurrent = (TextView) findViewById(R.id.current_apk_size);
        mProgressBarInstall = (ProgressBar) findViewById(R.id.progressBarInstall);
        mLayoutProgressing = (LinearLayout) findViewById(R.id.install_progressing_layout);
        mTextViewForwardSlash = (TextView) findViewById(R.id.forward_slash_current);
        mStubImageContainer = (FrameLayout) findViewById(R.id.stub_images_container);

        setStubImageLayout();

        // When an APK_SIZE pref exists, mAppSize is set to 0, so both size labels show zero
        // megabytes until an APK_SIZE message arrives; otherwise only the progress maximum of 100
        // is set.
        String apkSize = KidsModeUtilities.getPref("APK_SIZE", mContext);
        if (apkSize != null) {
            mAppSize = 0;
            mTextViewDownloadingSizeCurrent.setText(String.format(Locale.getDefault(), getString(R.string.downloading_perc_format), ((mAppSize / 100) * mRatio), getString(R.string.mb_unit)));
            mTextViewDownloadingSize.setText(String.format(Locale.getDefault(), getString(R.string.downloading_size_format), mAppSize, getString(R.string.mb_unit)));
            mProgressBarInstall.setProgress(mRatio);
        } else {
            mProgressBarInstall.setProgress(mRatio);
            mProgressBarInstall.setMax(100);
        }

        // Restores the installing look (indeterminate progress, dimmed disabled cancel) when the
        // layout is rebuilt while mIsInstalling is set.
        if (mIsInstalling) {
            mProgressBarInstall.setIndeterminate(true);
            mBtnCancel.setEnabled(false);
            mBtnCancel.setAlpha((float) 0.2);
            mTvDownloading.setText(getResources().getString(R.string.installing));
        }

        // Cancel logs an SALogUtil event, stops the download and timer, and finishes with result 7
        // in install mode.
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("001", "0040");
                mIsDownloading = false;
                cancelDownload();
                if (!mConfig.mIsUpdateMode) {
                    setResult(7);
                }
                finish();
            }
        });
    }

    /**
     * Inflates the slide show, makes its three captions bold, wires the video and adds the result
     * to the container, so mStubImageContainer must be bound first.
     */
    private void setStubImageLayout() {
        FrameLayout layout = (FrameLayout) View.inflate(mContext, R.layout.stub_image_layout, null);
        mViewFlipper = (ViewFlipper) layout.findViewById(R.id.viewFlipper);
        TextView textView1 = (TextView) mViewFlipper.findViewById(R.id.textView1);
        TextView textView2 = (TextView) mViewFlipper.findViewById(R.id.textView2);
        TextView textView3 = (TextView) mViewFlipper.findViewById(R.id.textView3);
        SystemUtil.setFont(textView1, Typeface.BOLD);
        SystemUtil.setFont(textView2, Typeface.BOLD);
        SystemUtil.setFont(textView3, Typeface.BOLD);
        initiateViewFlipper(layout, mViewFlipper);
        mStubImageContainer.addView(layout);
    }

    /**
     * Builds the dialog only while connected; when not connected nothing is shown and the flow
     * stops here.
     */
    private void showDataUsingDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = View.inflate(mContext, R.layout.data_using_checkbox, null);
        TextView displayText = (TextView) dialogView.findViewById(R.id.dataText);
        mCheckBoxDoNotShowAgain = (CheckBox) dialogView.findViewById(R.id.checkbox);
        builder.setView(dialogView);
        if (ConnectivityUtil.isNetworkConnected(mContext)) {
            // The roaming state at build time picks the title, text, positive button and which
            // pref the checkbox writes; the pref is written only when the box is checked and the
            // positive button is pressed.
            if (!ConnectivityUtil.isRoamingConnected(mContext)) {
                KidsLog.w(TAG, "usingMobileData");
                builder.setTitle(R.string.notification);
                displayText.setText(R.string.data_using_dialog_message);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SALogUtil.insertSALog("001", "0026");
                        if (mCheckBoxDoNotShowAgain.isChecked()) {
                            KidsModeUtilities.putPref("IS_DATA_USING_DIALOG_SHOW", Boolean.toString(true), mContext);
                            KidsLog.w(TAG, "putPref: Data");
                        }
                        dialog.dismiss();
                        startDownload();

                    }
                });
            } else {
                KidsLog.w(TAG, "usingRoamingData");
                builder.setTitle(R.string.notification_caps);
                displayText.setText(R.string.roaming_using_dialog_message);
                builder.setPositiveButton(R.string.activate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SALogUtil.insertSALog("001", "0028");
                        if (mCheckBoxDoNotShowAgain.isChecked()) {
                            KidsModeUtilities.putPref("IS_ROAMING_USING_DIALOG_SHOW", Boolean.toString(true), mContext);
                            KidsLog.w(TAG, "putPref: Roaming");
                        }
                        dialog.dismiss();
                        startDownload();
                    }
                });
            }

            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The log code is chosen by the roaming state at click time, which may differ
                    // from the state used to build the dialog.
                    if (!ConnectivityUtil.isRoamingConnected(mContext)) {
                        SALogUtil.insertSALog("001", "0025");
                    } else {
                        SALogUtil.insertSALog("001", "0027");
                    }
                    if (!mConfig.mIsUpdateMode) {
                        setResult(7);
                    }
                    finish();
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * The checkbox starts checked, so pressing OK without touching it stores "true" and suppresses
     * the dialog next time; OK starts the update check, not the download.
     */
    final void showDataUsingDialogForChina() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = View.inflate(mContext, R.layout.data_using_checkbox, null);
        TextView displayText = (TextView) dialogView.findViewById(R.id.dataText);
        mCheckBoxDoNotShowAgain = (CheckBox) dialogView.findViewById(R.id.checkbox);
        builder.setView(dialogView);
        mCheckBoxDoNotShowAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                buttonView.playSoundEffect(SoundEffectConstants.CLICK);

            }
        });

        // The title and text depend on whether the connection is Wi-Fi or cellular; without a
        // connection neither is set and the dialog shows the checkbox only.
        if (ConnectivityUtil.isNetworkConnected(mContext)
                && (!ConnectivityUtil.isWifiNetworkConnected(mContext))) {
            builder.setTitle(R.string.connecting_to_cellular_network);
            displayText.setText(R.string.connect_to_cellular_network);

        } else if ((ConnectivityUtil.isNetworkConnected(mContext))
                && (ConnectivityUtil.isWifiNetworkConnected(mContext))) {
            builder.setTitle(R.string.connecting_to_wifi);
            displayText.setText(R.string.connect_to_wifi);
        }

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (!mConfig.mIsUpdateMode) {
                    setResult(7);
                }
                finish();
            }
        });
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mCheckBoxDoNotShowAgain.isChecked()) {
                    KidsModeUtilities.putPref("IS_CHINA_USING_DIALOG_SHOW", Boolean.toString(true), mContext);
                    KidsLog.w(TAG, "putPref: Data");
                }
                dialog.dismiss();
                startUpdateThread();
            }
        });
        mCheckBoxDoNotShowAgain.setChecked(true);
        builder.setCancelable(false);
        builder.show();
    }


    /**
     * Nothing is shown once the activity is finishing; the message gets " (pkgIdx-countryCode)"
     * appended, e.g. index 2 gives "... (2-" followed by the code and ")".
     */
    final void showErrorDialog(int msgId) {
        KidsLog.d(TAG, "showErrorDialog()");
        if (!isFinishing()) {
            int pkgIdx = mConfig.getUnavailablePackageIndex(mContext);
            String countryCode = TelephonyUtil.getCountryZipCode(mContext);
            KidsLog.d(TAG, "countryZipCode : " + countryCode + ", pkgIdx : " + pkgIdx);
            String msg = getResources().getString(msgId) + " (" + pkgIdx + "-" + countryCode + ")";
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(2131230732)
                    .setMessage(msg)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (!mConfig.mIsUpdateMode) {
                                setResult(7);
                            }
                            finish();
                        }
                    })
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            boolean result = false;
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                if (!mConfig.mIsUpdateMode) {
                                    setResult(7);
                                }
                                finish();
                                result = true;
                            }
                            return result;
                        }
                    });
            mShowErrDialog = builder.create();
            mShowErrDialog.setCanceledOnTouchOutside(false);
            mShowErrDialog.show();
            // Hiding the progress layout is posted to the UI thread after the dialog is shown.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setInstallLayout(false);
                }
            });
        }
    }

    /**
     * Like the single-argument form, but the message carries the status code instead, e.g. status
     * 5 gives "... (5)"; OK also logs an SALogUtil event.
     */
    private void showErrorDialog(int msgId, int status) {
        if (!isFinishing()) {
            KidsLog.d(TAG, "showErrorDialog() errCode : " + status);
            if (status == 7) {
                KidsLog.d(TAG, "STATUS_NETWORK_ERROR");
            } else if (status == 9) {
                KidsLog.d(TAG, "STATUS_SIGNATURE_FAIL");
            }

            String errMessage = getResources().getString(msgId) + " (" + status + ")";
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(2131230732)
                    .setMessage(errMessage)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            SALogUtil.insertSALog("001", "0022");
                            if (!mConfig.mIsUpdateMode) {
                                setResult(7);
                            }
                            finish();
                        }
                    })
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            boolean result = false;
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                if (!mConfig.mIsUpdateMode) {
                                    setResult(7);
                                }
                                finish();
                                result = true;
                            }
                            return result;
                        }
                    });
            mShowErrDialog = builder.create();
            mShowErrDialog.setCanceledOnTouchOutside(false);
            mShowErrDialog.show();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setInstallLayout(false);
                }
            });
        }
    }

    /**
     * Always clears mIsDownloading, but builds a dialog only when the kind differs from
     * mCurrentStatus, so repeated reports of one error show a single dialog.
     */
    private void showNetworkErrorDialog(int status) {
        KidsLog.d(TAG, "showNetworkErrorDialog : status = " + status);
        mIsDownloading = false;
        if (status != mCurrentStatus) {
            mCurrentStatus = status;
            int titleId;
            int messageId;
            switch (mCurrentStatus) {
                case NETWORKERR_FLIGHTMODE_ON: {
                    messageId = R.string.base_installfailed_check_flightmode;
                    titleId = R.string.wifi_error;
                    break;
                }
                case NETWORKERR_MOBILEDATA_OFF: {
                    messageId = R.string.base_installfailed_check_mobiledata;
                    titleId = R.string.mobile_data_error;
                    break;
                }

                case NETWORKERR_DATAROAMING_OFF: {
                    messageId = R.string.base_installfailed_check_dataroaming;
                    titleId = R.string.wifi_error;
                    break;
                }
                case NETWORKERR_REACHED_DATALIMIT: {
                    messageId = R.string.base_installfailed_check_datalimit;
                    titleId = R.string.data_limit_error;
                    break;
                }
                // With the SIM absent or unknown the no-SIM text is used; otherwise the mobile
                // no-signal flag is set and the case falls through to default for the no-signal
                // texts.
                case NETWORKERR_NO_SIGNAL:
                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                    if ((telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT)
                            || (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN)) {
                        messageId = R.string.no_sim_inserted;
                        titleId = R.string.wifi_error;
                        break;
                    }
                    mIsNoSignalMobileNetwork = true;
                default:
                    messageId = R.string.base_installfailed_check_nosignal;
                    titleId = R.string.wifi_error;
                    break;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(titleId).setMessage(messageId);
            // Every no-signal report, SIM or not, gets Retry and Later buttons; the mobile flag
            // picks the log codes, e.g. SIM absent logs 0024 or 0023.
            if (mCurrentStatus == NETWORKERR_NO_SIGNAL) {
                builder.setPositiveButton(2131230766, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SALogUtil.insertSALog("001", mIsNoSignalMobileNetwork ? "0032" : "0024");
                        mIsNoSignalMobileNetwork = false;
                        mCurrentStatus = -1;
                        // Retry clears mCurrentStatus first so another error can show a dialog
                        // again, then restarts the update check.
                        startUpdateThread();
                    }
                })
                        .setNegativeButton(R.string.Later, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                SALogUtil.insertSALog("001", mIsNoSignalMobileNetwork ? "0031" : "0023");
                                mIsNoSignalMobileNetwork = false;
                                if (!mConfig.mIsUpdateMode) {
                                    setResult(7);
                                }
                                finish();
                            }
                        });
            } else {
                // For the other kinds the positive button logs a code per kind and then finishes
                // the activity with result 7 in install mode instead of retrying.
                builder.setPositiveButton(R.string.retry_install, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (mCurrentStatus) {
                            case NETWORKERR_DATAROAMING_OFF:
                                SALogUtil.insertSALog("001", "0030");
                                break;
                            case NETWORKERR_MOBILEDATA_OFF:
                                SALogUtil.insertSALog("001", "0021");
                                break;
                            case NETWORKERR_FLIGHTMODE_ON:
                                SALogUtil.insertSALog("001", "0029");
                                break;
                            case NETWORKERR_REACHED_DATALIMIT:
                                SALogUtil.insertSALog("001", "0033");
                                break;
                        }
                        mCurrentStatus = -1;
                        if (!mConfig.mIsUpdateMode) {
                            setResult(7);
                        }
                        finish();
                    }
                });
            }
            // The back key finishes without setting a result, for every network error kind.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean result = false;
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        finish();
                        result = true;
                    }
                    return result;
                }
            });

            mShowErrDialog = builder.create();
            mShowErrDialog.setCanceledOnTouchOutside(false);
            mShowErrDialog.show();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setInstallLayout(false);
                }
            });
        }
    }

    /**
     * Picks the title text by mode; the dialog can be cancelled with back but not by an outside
     * touch, and cancelling finishes the activity.
     */
    private void RunUpdateCheckProgress() {
        if (mConfig.mIsUpdateMode) {
            mUpdateCheckProgressDialog = ProgressDialog.show(mContext, "", getString(R.string.Checking_update));
        } else {
            mUpdateCheckProgressDialog = ProgressDialog.show(mContext, "", getString(R.string.checking_for_latest_version));
        }
        mUpdateCheckProgressDialog.setCancelable(true);
        mUpdateCheckProgressDialog.setCanceledOnTouchOutside(false);
        mUpdateCheckProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

    /**
     * Called from each onResume; setting the URI again makes the video start from its beginning
     * after stopVideo.
     */
    private void startVideo() {
        // The raw resource URI is built under the torverel package name.
        mVideoView.setVideoURI(Uri.parse("android.resource://com.sec.android.app.torverel/" + R.raw.stub_video));
        mVideoView.start();
    }

    /**
     * Called from onPause so flipping and playback stop while the screen is hidden.
     */
    private void stopVideo() {
        mViewFlipper.stopFlipping();
        mVideoView.stopPlayback();
    }

    /**
     * For request 0, retries the update check only when the result comes from the network error
     * popup component with retVal true and RESULT_OK; every other result for request 0 finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KidsLog.d(TAG, "onActivityResult : requestCode : " + requestCode + " resultCode : " + resultCode);

        if (requestCode == 0) {
            if (data != null && data.getComponent().getClassName().equals("com.sec.android.app.popupuireceiver.popupNetworkError") && data.getBooleanExtra("retVal", false)
                    && resultCode == RESULT_OK) {
                KidsLog.d(TAG, "onActivityResult : ClassName : " + data.getComponent().getClassName());
                mCurrentStatus = -1;
                startUpdateThread();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Order matters: the permission gate, orientation, init (which sets mConfig) before setLayout,
     * the Home key request, and only then the dialog or update check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On M or later voice-capable devices, onCreate finishes and returns before any setup if
        // READ_PHONE_STATE is not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The phone permission is only required on voice capable devices.
            if (SettingsUtils.isVoiceCapable(this)) {
                for (String permission : REQUIRED_PERMISSIONS) {
                    if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        KidsLog.e(TAG, "permission is not granted");
                        finish();
                        return;
                    }
                }
            }
        }
        mContext = this;

        if (mContext != null) {
            // Tablets use sensor landscape and other devices portrait.
            if (SettingsUtils.isTablet(mContext)) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // The lists start empty so startDownload does nothing until a STATUS_REQUEST_DOWNLOAD
        // message fills them.
        mDataID.clear();
        mDataResult.clear();
        mDataUri.clear();

        init();
        setLayout();

        // Request the Home key events while the installer is shown.
        SemWindowManager.getInstance().requestSystemKeyEvent(KeyEvent.KEYCODE_HOME,
                this.getComponentName(), true);

        // The dialog from init decides whether a check starts, so no check is started here.
        if (mConfig.mIsNeedUpdateKidsMode) {
            return;
        }
        // On China models the China data dialog appears only when connected and its pref is not
        // exactly "true"; every other case goes straight to the update check.
        if (KidsModeUtilities.isChinaModel()) {
            String isChinaDataUsingDialogShow = KidsModeUtilities.getPref("IS_CHINA_USING_DIALOG_SHOW", mContext);
            if ((ConnectivityUtil.isNetworkConnected(mContext)) && (!Boolean.toString(true).equals(isChinaDataUsingDialogShow))) {
                showDataUsingDialogForChina();
            } else {
                startUpdateThread();
            }
        } else {
            startUpdateThread();
        }
    }

    @Override
    protected void onDestroy() {
        KidsLog.e(TAG, "onDestroy");
        // Teardown makes the download manager stop, releases the Home key request, dismisses the
        // checking dialog, resets all state and stops every worker.
        StubDownloadManager.forceFinishToDownload();
        // Release the Home key request
        SemWindowManager.getInstance().requestSystemKeyEvent(KeyEvent.KEYCODE_HOME,
                this.getComponentName(), false);
        if (mUpdateCheckProgressDialog != null) {
            if (mUpdateCheckProgressDialog.isShowing()) {
                mUpdateCheckProgressDialog.dismiss();
            }
        }
        mIsDownloading = false;
        mIsInstalling = false;
        mRatio = 0;
        mCurrentStatus = -1;
        mDataID.clear();
        mDataResult.clear();
        mDataUri.clear();
        if (mThread != null) {
            mThread.interrupt();
            mThread.cancel();
            mThread = null;
        }
        if (mDownloadTask != null) {
            mDownloadTask.cancel();
            mDownloadTask.cancel(true);
            mDownloadTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        super.onDestroy();
    }

    /**
     * In install mode, notifications are enabled again and the activity controller started in
     * onResume under "SetupWizard" + TAG is stopped.
     */
    @Override
    protected void onPause() {
        KidsLog.e(TAG, "onPause");
        if (!(mConfig.mIsUpdateMode)) {
            ActivityControllerManager.enableNotifications(this);
            ActivityControllerManager.stopActivityController(PREFIX_SETUP_WIZARD + TAG);
        }
        stopVideo();
        super.onPause();
    }

    /**
     * The mirror of onPause: in install mode notification expansion is disabled and the controller
     * is started, then the layout and progress are restored from the fields and the video starts.
     */
    @Override
    public void onResume() {
        KidsLog.e(TAG, "onResume");
        if (!(mConfig.mIsUpdateMode)) {
            ActivityControllerManager.disableNotificationExpand(this);
            ActivityControllerManager.startActivityController(this, PREFIX_SETUP_WIZARD + TAG);
        }

        super.onResume();
        SALogUtil.insertSALog("001");
        setInstallLayout(mIsDownloading);
        mProgressBarInstall.setProgress(mRatio);

        startVideo();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        KidsLog.e(TAG, "onUserLeaveHint : isHomeKeyPressed true");
    }

    /**
     * Runs only when all three data lists are non-empty and otherwise does nothing; it flags the
     * download, shows the layout, clears the badge without resetting prefs, stops the checker and
     * starts the task.
     */
    void startDownload() {
        KidsLog.d(TAG, "startDownload()");
        if (!(mDataID.isEmpty()) && !(mDataResult.isEmpty()) && !(mDataUri.isEmpty())) {
            mIsDownloading = true;
            setInstallLayout(true);
            clearBadgeCount(false);
            if (mThread != null) {
                mThread.cancel();
                mThread.interrupt();
                mThread = null;
            }
            mDownloadTask = new UpdateDownloadTask(mContext, mHandler, mDataID, mDataResult, mDataUri, false, mConfig, mApkSize);

            mDownloadTask.execute("Download");
            // The timer is created only once; its task posts a progress refresh to mHandler every
            // 1000 ms from time zero until it is cancelled.
            if (mTimer == null) {
                mTimer = new Timer();
                mTimer.schedule(new ProgressTimeTask(this), 0, 1000);
            }
        }
    }
}
