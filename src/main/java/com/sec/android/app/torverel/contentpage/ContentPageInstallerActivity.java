/*
 * Shows a download page for one app named by a ComponentName extra, starts its download through
 * StubDownloadManager as soon as it is created, and updates the progress bar, size labels and
 * install button from messages that WeakHandler forwards to handleMessage. The page moves between
 * three states: downloading (button hidden), installing (indeterminate bar once status 1 arrives)
 * and retry (button shown after an error), and onResume and launchHome both branch on the button's
 * visibility. A left fling or Back goes to the apps home screen, and the activity finishes itself
 * on pause once the target package is installed.
 */
package com.sec.android.app.torverel.contentpage;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.apps.model.db.KidsApp;
import com.sec.android.app.torverel.apps.model.db.KidsProvider;
import com.sec.kidsplat.installer.InstallerUtilities;
import com.sec.kidsplat.installer.StubAppConfig;
import com.sec.kidsplat.installer.StubDownloadManager;
import com.sec.garririo.utils.KidsLog;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * The  ContentPageInstallerActivity.class
 */
public class ContentPageInstallerActivity extends Activity {
   private static final String TAG = ContentPageInstallerActivity.class.getSimpleName();
    private static final String KEY_PACKAGE_NAME = "key_package_name";

    /**
     * Fling thresholds used by OnGestureListener: horizontal travel in pixels and speed in pixels
     * per second.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    //variable declarations
    KidsApp mContentApp;
    /**
     * Static pointer to the live instance, set at the end of onCreate and cleared in onDestroy.
     */
    public static ContentPageInstallerActivity CPActivity;
    /**
     * Holds the activity only weakly, so queued messages do not keep a destroyed activity in
     * memory.
     */
    private final WeakHandler mHandler = new WeakHandler(ContentPageInstallerActivity.this);
    private GestureDetector mGestureDetector;
    private ProgressBar mDownloadProgress;
    private View mDownloadLayout;
    private Button mInstallButton;
    private TextView mDownloadText;
    private TextView mDownloadingText;
    private String mPackageName;
    private double mAppSize;
    private TextView mDownloadingSize;
    private TextView mDownloadingSizeCurrent;
    private TextView mDownloadingSlash;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch reaches the gesture detector before normal dispatch, so a fling is seen even
        // when a child view such as the install button consumes the event; the detector's result
        // is ignored here.
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Back goes through launchHome instead of finishing directly, which keeps the activity
        // alive while a download is running.
        launchHome();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KidsLog.d(TAG, "onCreate");

        // The caller must supply extras with a ComponentName under KEY_PACKAGE_NAME; it is read
        // twice, once to build the KidsApp to download and once to find the package name.
        final Bundle extras = getIntent().getExtras();
        mContentApp = new KidsApp((ComponentName) extras.get(KEY_PACKAGE_NAME));

        new StubAppConfig();
        ComponentName mComponentName = (ComponentName) extras.get(KEY_PACKAGE_NAME);

        String[] PACKAGE_NAMES = getBaseContext().getResources().getStringArray(R.array.PACKAGE_NAMES);
        setContentView(R.layout.cp_downloadpage);
        mDownloadProgress = (ProgressBar) findViewById(R.id.download_progress_bar);
        mDownloadProgress.setProgress(0);

        mDownloadLayout = findViewById(R.id.download_size_layout);
        mDownloadText = (TextView) findViewById(R.id.textview_Download);
        mDownloadingText = (TextView) findViewById(R.id.textview_Text_Downloading);
        mDownloadingSize = (TextView) findViewById(R.id.textview_Text_Size);
        mDownloadingSizeCurrent = (TextView) findViewById(R.id.textview_Text_Size_current);
        mDownloadingSlash = (TextView) findViewById(R.id.textview_slash);

        mDownloadLayout.setVisibility(View.GONE);
        mInstallButton = (Button) findViewById(R.id.button_Install);
        mInstallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("107", "1020", "Install");
                launchDownloading();
            }
        });
        mGestureDetector = new GestureDetector(this, new OnGestureListener(this));
        // mPackageName becomes the first PACKAGE_NAMES entry contained in the component's string
        // form, and stays null when none matches or the extra is missing; onPause uses it to check
        // for installation.
        for (String string : PACKAGE_NAMES) {
            if (mComponentName != null) {
                if (mComponentName.toString().contains(string)) {
                    mPackageName = string;
                    break;
                }
            }
        }
        CPActivity = this;
        // An empty message carries no command, so handleMessage falls back to DOWNLOAD_STATUS with
        // status 0 and only logs.
        mHandler.sendEmptyMessage(0);
        launchDownloading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any running download whenever the activity is destroyed, so every path that
        // finishes the activity also ends the download.
        StubDownloadManager.forceFinishToDownload();
        CPActivity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Once the package exists on the device, pausing finishes the activity.
        if (InstallerUtilities.isPackageExisted(getBaseContext(), mPackageName)) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After onCreate the button becomes visible only through launchRetry, so a resume restarts
        // the download only after a failure.
        if (mInstallButton.getVisibility() == View.VISIBLE) {
            launchDownloading();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * For handling the messages and update UI
     *
     * @param inMsg inputt the message for download vaule or install
     */
    final void handleMessage(Message inMsg) {
        // The command string picks the case; a message without one is treated as DOWNLOAD_STATUS.
        final String command = inMsg.getData().getString("MESSAGE_CMD", "DOWNLOAD_STATUS");
        KidsLog.d(TAG, "mHandler cmd : " + command + " appSize = " + mAppSize);

        switch (command) {
            case "DOWNLOAD_STATUS":
                KidsLog.d(TAG, "mHandler status : " + (int) inMsg.getData().getDouble("DOWNLOAD_STATUS"));
                int status = (int) inMsg.getData().getDouble("DOWNLOAD_STATUS");
                // Status arrives as a double and is truncated to int; only 1 switches the page to
                // the installing state.
                if (1 == status) {
                    launchInstalling();
                }
                break;
            case "RETURNCODE_ERROR":
                launchRetry();
                break;
            case "DOWNLOAD_RATIO":
                // The ratio is a percentage: with mAppSize 50 MB and ratio 40.7 the bar shows 40
                // and the label about 20.35 MB. Before APK_SIZE arrives mAppSize is 0, so the
                // label shows 0.
                double ratio_d = inMsg.getData().getDouble("DOWNLOAD_RATIO");
                int ratio = (int) ratio_d;
                mDownloadProgress.setProgress(ratio);
                mDownloadingSizeCurrent.setText(String.format(Locale.getDefault(), getString(R.string.Downloading_Size_String), ratio_d * (mAppSize / 100), getString(R.string.MB)));
                break;
            case "APK_SIZE":
                // Bytes to megabytes, e.g. 52,428,800 bytes gives 50.0; the size row stays hidden
                // until this message arrives.
                mAppSize = (inMsg.getData().getDouble("APK_SIZE")) / (1024 * 1024);
                mDownloadingSizeCurrent.setText(String.format(Locale.getDefault(), getString(R.string.Downloading_Size_String), 0.0, getString(R.string.MB)));
                mDownloadingSlash.setText(" / ");
                mDownloadingSize.setText(String.format(Locale.getDefault(), getString(R.string.Downloading_Size_String), mAppSize, getString(R.string.MB)));
                mDownloadLayout.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }

    /**
     * what pages needs to launch while download start
     */
    final void launchDownloading() {
        // start downloading the app
        StubDownloadManager.downloadApp(getBaseContext(), mContentApp, mDownloadProgress, mHandler);
        // After the download is handed to StubDownloadManager along with the progress bar and
        // mHandler, the page is reset to the downloading state: button hidden, bar determinate at
        // 0.
        mInstallButton.setVisibility(View.GONE);
        mDownloadText.setText(R.string.downloadlabel);
        mDownloadingText.setText(R.string.downloading);
        mDownloadProgress.setProgress(0);
        mDownloadProgress.setIndeterminate(false);
        mDownloadProgress.setVisibility(View.VISIBLE);
    }

    final void launchHome() {
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.putExtra("profileChosen", true);
        // AppsActivity receives profileChosen set to true and the current user id as kids_id.
        intent.putExtra("kids_id", KidsProvider.getCurrentUserId(this.getBaseContext()));
        intent.setComponent(new ComponentName("com.sec.android.app.torverel",
                "com.sec.android.app.torverel.apps.ui.AppsActivity"));
        final ActivityOptions options = ActivityOptions.makeCustomAnimation(getBaseContext(), R.anim.fade_in_anim, R.anim.fade_out_anim);
        startActivity(intent, options.toBundle());

        // Finishing only while the install button shows leaves a running download alone, since
        // finishing would reach onDestroy and force the download to stop.
        if (mInstallButton.getVisibility() == View.VISIBLE) {
            finish();
        }
    }

    private void launchInstalling() {
        // Once installation starts the size row is hidden and the bar spins without a value.
        mDownloadProgress.setIndeterminate(true);
        mDownloadingText.setText(R.string.installing);
        mDownloadingSize.setVisibility(View.GONE);
        mDownloadingSizeCurrent.setVisibility(View.GONE);
        mDownloadingSlash.setVisibility(View.GONE);
    }

    private void launchRetry() {
        // Stops the download before showing the install button, whose visibility later tells
        // onResume and launchHome that the page is in the failed state.
        StubDownloadManager.forceFinishToDownload();
        mDownloadProgress.setVisibility(View.GONE);
        mDownloadLayout.setVisibility(View.GONE);
        mInstallButton.setVisibility(View.VISIBLE);
        mDownloadText.setText(R.string.download_fail);
    }

    /**
     * swipe to home page
     */
    static class OnGestureListener extends GestureDetector.SimpleOnGestureListener {
        final ContentPageInstallerActivity activity;

        OnGestureListener(final ContentPageInstallerActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
            // Positive when the finger moves left, e.g. from x 500 to 300 gives 200, which passes
            // the 120 pixel minimum if the horizontal speed also exceeds 200 pixels per second;
            // vertical movement is not checked.
            float left = e1.getX() - e2.getX();
            final float vel_x = Math.abs(velocityX);
            if ((left > SWIPE_MIN_DISTANCE) && (vel_x > SWIPE_THRESHOLD_VELOCITY)) {
                activity.launchHome();
            }
            // Returns true for every fling, whether or not it went home.
            return true;
        }
    }

    /**
     * Handler
     */
    static class WeakHandler extends Handler {
        private final WeakReference mWeakActivity;

        WeakHandler(final ContentPageInstallerActivity activity) {
            this.mWeakActivity = new WeakReference(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            final ContentPageInstallerActivity mainActivity = (ContentPageInstallerActivity) this.mWeakActivity.get();
            // If the activity has already been collected, the message is dropped.
            if (mainActivity != null) {
                mainActivity.handleMessage(msg);
            }
        }
    }
}
