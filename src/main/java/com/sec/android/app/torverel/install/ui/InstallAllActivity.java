/*
 * Drives a full-screen download-then-install flow. It reads a config and a total size from the
 * launching intent, builds the InstallAllView, and moves through closed, downloading and finished
 * states via setState. Progress, completion and error events arrive as messages on mHandler, which
 * is handed to both the UpdateDownloadTask and the ProgressTimer. Their integer event codes choose
 * a branch: 101 and above closes the flow and shows a failure dialog, while lower codes advance
 * the state or update the view. The presenter decides whether a data-usage dialog comes before
 * downloading, and a local broadcast from that dialog flow starts the download or finishes the
 * screen.
 */
package com.sec.android.app.torverel.install.ui;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.core.util.Preconditions;

import com.samsung.android.view.SemWindowManager;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.appsutils.AppImageLoader;
import com.sec.android.app.torverel.common.utils.ConnectivityUtils;
import com.sec.android.app.torverel.common.utils.ContextUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.OperatorUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.install.data.BadgeLocalSource;
import com.sec.android.app.torverel.install.domain.StubAppConfig;
import com.sec.android.app.torverel.install.domain.StubDownloadManager;
import com.sec.android.app.torverel.install.domain.UpdateDownloadTask;
import com.sec.android.app.torverel.install.utils.InstallerUtils;
import com.sec.garririo.data.BaseRepository;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.utils.KidsLog;

import java.lang.ref.WeakReference;

public class InstallAllActivity extends AppCompatActivity implements IInstallAllContract.View {
    private static final String TAG = InstallAllActivity.class.getSimpleName();

    private StubAppConfig mConfig;

    /**
     * State codes stored in mState. STATE_DOWNLOADING must stay 2 because
     * InstallAllPresenter.performInstallClick calls setState(2) directly.
     */
    private static final int STATE_CLOSED = 1;
    private static final int STATE_DOWNLOADING = 2;
    private static final int STATE_FINISHED = 3;
    /**
     * Starts at 0, which matches no state code, so the first requestToStartUpdateDownload goes
     * through the presenter rather than straight to the task.
     */
    private int mState;
    private UpdateDownloadTask mDownloadTask;
    private ProgressTimer mProgressTimer = new ProgressTimer();

    private IInstallAllContract.Presenter mPresenter;
    private final WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);

    private InstallAllView mInstallAllView;

    /**
     * Raw size from the APK_SIZE extra. mTotalApkSizeMB is this divided by 1048576 (1024 × 1024),
     * so 2097152 gives 2.0.
     */
    private double mTotalApkSize;
    private double mTotalApkSizeMB;
    /**
     * Download progress as a whole percentage against the view's bar max of 100. It is reset to 0
     * on STATE_CLOSED and reapplied on resume and whenever the view is rebuilt.
     */
    private int mRatio = 0;

    @Override
    public void setState(int state) {
        mState = state;
        KidsLog.i(TAG, "setState : " + mState);

        switch (mState) {
            case STATE_CLOSED:
                mRatio = 0;
                mProgressTimer.stop();
                break;
            case STATE_DOWNLOADING:
                startDownload();
                break;
            case STATE_FINISHED:
                startInstallation();
                break;
            default:
                break;
        }
    }

    @Override
    public void showDataUsingDialog(boolean fromSettings) {
        ContextUtils.safeStartActivity(this, IntentUtils.getIntentToShowDataUsingDialog(fromSettings));
    }

    /**
     * Forwards messages through a weak reference, so a message still queued after the activity has
     * been collected is dropped instead of keeping the activity alive.
     */
    private static class WeakHandler extends Handler {
        private final WeakReference<InstallAllActivity> mWeakActivity;

        private WeakHandler(Looper looper, InstallAllActivity activity) {
            super(looper);
            mWeakActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InstallAllActivity activity = mWeakActivity.get();
            if (activity == null) {
                return;
            }
            activity.handleMessage(msg);
        }
    }

    @VisibleForTesting
    void handleMessage(Message msg) {
        int event = msg.getData().getInt("MESSAGE_EVENT");

        if (isErrorMessage(event)) {
            // Closing first resets the ratio and stops the progress timer, and only then is the
            // dialog chosen.
            setState(STATE_CLOSED);
            handleError(event);
        } else {
            handleEvent(event, msg);
        }
    }

    private boolean isErrorMessage(int event) {
        // Any code of 101 or higher counts as an error. handleError shows a dialog for 103 to 106
        // and throws IllegalArgumentException for any other code in this range.
        return event >= 101;
    }

    private boolean isDownloadState() {
        return mState == STATE_DOWNLOADING;
    }

    private boolean isInstallState() {
        return mState == STATE_FINISHED;
    }

    private void setActionbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setTitle(OperatorUtils.getJapanResIdIfNeeded(R.string.app_name));
    }

    private void createView() {
        setContentView(R.layout.activity_install);
        setActionbar();
        initInstallAllView();
    }

    private void initInstallAllView() {
        mInstallAllView = findViewById(R.id.base_install);
        mInstallAllView.initProgress(mTotalApkSizeMB, mRatio);
        mInstallAllView.setButtonClickListener(() -> {
            stopDownload();
            SALogUtil.insertSALog("238", "2130");
            cancelInstallation();
        });
    }

    /**
     * Must run before createView, because initInstallAllView reads mTotalApkSizeMB and mRatio for
     * the first progress display.
     */
    private void extractData() {
        Intent intent = getIntent();
        mConfig = (StubAppConfig) intent.getExtras().getSerializable("CONFIG");
        mTotalApkSize = intent.getDoubleExtra("APK_SIZE", 0);
        mTotalApkSizeMB = mTotalApkSize / 1048576.0;
    }

    /**
     * While downloading, a new task is started directly. Otherwise the presenter chooses between
     * the data-usage dialog and setState(STATE_DOWNLOADING). After an error the state is CLOSED,
     * so a retry from a dialog takes the presenter path again. Nothing happens if the config is
     * null or has no updatable stub apps.
     */
    private void requestToStartUpdateDownload() {
        if (isDownloadState()) {
            startUpdateDownloadTask();
        } else {
            if (mConfig != null && mConfig.hasUpdatableStubApps()) {
                mPresenter.performInstallClick();
            }
        }
    }

    private void setRatio(int ratio) {
        mRatio = ratio;
    }

    private void handleEvent(int event, Message msg) {
        // Event 11 moves to STATE_FINISHED, 12 completes the flow, 13 only stores a new ratio, and
        // 15 redraws progress from that stored ratio. The bar and size text therefore change on
        // 15, not on 13, and other codes below 101 are ignored.
        switch (event) {
            case 11:
                setState(STATE_FINISHED);
                break;
            case 12:
                succeedInstallation();
                break;
            case 13:
                // The double is truncated toward zero, so 37.9 becomes a ratio of 37.
                setRatio((int) msg.getData().getDouble("MESSAGE_SIZE"));
                break;
            case 15:
                mInstallAllView.updateProgress(mTotalApkSizeMB, mRatio);
                break;
            default:
                break;
        }
    }

    private void handleError(int event) {
        // Stops the task and timer and hides the progress area, since the state is already CLOSED,
        // before choosing a dialog. Every dialog gets a listener whose buttons either cancel the
        // screen or retry.
        KidsLog.i(TAG, "handleError event : " + event + ", pkgName : " + mConfig.getUnavailableAppID());
        Dialog errorDialog;

        stopDownload();
        updateProgressVisibility();

        switch (event) {
            case 103:
            case 105:
                AppImageLoader.getInstance().clear();
                errorDialog = new InstallFailDialog(this, event, getInstallDialogListener());
                break;
            case 104:
                // With no connection, the network warning dialog is shown instead and the method
                // returns early, skipping errorDialog.show().
                if (ConnectivityUtils.getInstance().isNetworkConnected()) {
                    errorDialog = new InstallFailDialog(this, event, getInstallDialogListener());
                } else {
                    new NetworkWarningDialog(this, getInstallDialogListener()).show();
                    return;
                }
                break;
            case 106:
                errorDialog = new InstallFailDialog(this, event, getInstallDialogListener());
                break;
            default:
                throw new IllegalArgumentException("handleError - Undefined Error : " + event);
        }
        errorDialog.show();
    }

    @NonNull
    private InstallDialogListener getInstallDialogListener() {
        return new InstallDialogListener() {
            @Override
            public void onNegativeClicked(String screenId) {
                if (screenId != null) {
                    SALogUtil.insertSALog("238", screenId);
                }
                cancelInstallation();
            }

            @Override
            public void onPositiveClicked(String screenId) {
                SALogUtil.insertSALog("238", screenId);
                requestToStartUpdateDownload();
            }
        };
    }

    private void startDownload() {
        // With an empty download list nothing happens, not even the progress display. Otherwise
        // progress is shown, badges are cleared without marking the update done, and the task
        // starts.
        if (mConfig.getDownloadAppList().isEmpty()) {
            return;
        }
        updateProgressVisibility();
        clearBadgeCount(false);
        startUpdateDownloadTask();
    }

    private void startUpdateDownloadTask() {
        // The task runs on AsyncTask's shared thread pool and reports to mHandler, and the
        // progress timer is started on the same handler.
        mDownloadTask = new UpdateDownloadTask(this, mHandler, mConfig, mTotalApkSize);
        mDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "Download");
        mProgressTimer.start(mHandler);
    }

    private void startInstallation() {
        // Also called after a configuration change, because createView builds a fresh view that
        // starts in the download look.
        stopDownload();
        mInstallAllView.updateProgressForInstallation();
    }

    private void stopDownload() {
        // Calls the task's own cancel() and then AsyncTask.cancel(true), which may interrupt the
        // worker thread. Nulling the reference makes later calls skip the task, while the timer is
        // stopped in every case.
        if (mDownloadTask != null) {
            mDownloadTask.cancel();
            mDownloadTask.cancel(true);
            mDownloadTask = null;
        }
        mProgressTimer.stop();
    }

    /**
     * Reports RESULT_OK and finishes. Passing true makes clearBadgeCount also reset the
     * need-to-update preference.
     */
    private void succeedInstallation() {
        AppImageLoader.getInstance().clear();
        updateProgressVisibility();
        clearBadgeCount(true);
        setResult(RESULT_OK);
        finish();
    }

    private void clearBadgeCount(boolean isCompleted) {
        // Badge counts are cleared through the presenter in both cases. On Android 8.0 (O) and
        // later, all notifications this app has posted are cancelled as well.
        KidsLog.i(TAG, "clearBadgeCount(), isCompleted : " + isCompleted);
        if (isCompleted) {
            InstallerUtils.initNeedToUpdatePref(this);
        }
        mPresenter.initBadgeCount();
        if (AndroidDevice.getInstance().getOsVersion() >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        }
    }

    private void cancelInstallation() {
        setState(STATE_CLOSED);
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void setPresenter(@NonNull IInstallAllContract.Presenter presenter) {
        Preconditions.checkNotNull(presenter);
        mPresenter = presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        extractData();
        createView();

        // Paired with the matching request passing false in onDestroy.
        SemWindowManager.getInstance().requestSystemKeyEvent(3, getComponentName(), true);
        // Paired with unregisterReceiver in onDestroy.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(mInstallReceiver, new IntentFilter("com.sec.android.app.torverel.FROM_INSTALL_DIALOG"));

        BaseRepository repository = new BaseRepository(new BadgeLocalSource());
        mPresenter = new InstallAllPresenter(UseCaseHandler.getInstance(), this, repository);
        mPresenter.start();

        mHandler.sendEmptyMessage(0);
        requestToStartUpdateDownload();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always cancels the flow with RESULT_CANCELED and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelInstallation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // createView inflates a new layout, so the video is stopped on the old view first and
        // started on the new one. The new view receives the current total and ratio, and the
        // installing look is reapplied when the state is STATE_FINISHED.
        mInstallAllView.stopVideo();
        super.onConfigurationChanged(newConfig);
        createView();

        if (isInstallState()) {
            startInstallation();
        }
        mInstallAllView.startVideo();
    }


    @Override
    public void onResume() {
        super.onResume();
        SALogUtil.insertSALog("238");
        // Reapplies visibility and the stored ratio, so the bar matches mRatio even if no event 15
        // arrived while paused.
        updateProgressVisibility();
        mInstallAllView.updateRatio(mRatio);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mInstallAllView.startVideo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mInstallAllView.stopVideo();
    }

    @Override
    protected void onDestroy() {
        // setState(STATE_CLOSED) resets the ratio and timer, and stopDownload cancels any task
        // still running, before the receiver is unregistered.
        SemWindowManager.getInstance().requestSystemKeyEvent(3, getComponentName(), false);
        StubDownloadManager.forceFinishToDownload();
        setState(STATE_CLOSED);
        stopDownload();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mInstallReceiver);
        super.onDestroy();
    }

    private void updateProgressVisibility() {
        // The progress area is visible only in STATE_DOWNLOADING.
        mInstallAllView.updateProgressVisibility(isDownloadState());
    }

    private final BroadcastReceiver mInstallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on the FROM_INSTALL_DIALOG action. The extra download_start begins
            // downloading, finish_install closes the screen without setting a result, and other
            // values are ignored.
            if (context == null || intent == null
                    || !"com.sec.android.app.torverel.FROM_INSTALL_DIALOG".equals(intent.getAction())) {
                return;
            }

            if ("download_start".equals(intent.getStringExtra("from_dialog_extra"))) {
                setState(STATE_DOWNLOADING);
            } else if ("finish_install".equals(intent.getStringExtra("from_dialog_extra"))) {
                finish();
            }
        }
    };
}
