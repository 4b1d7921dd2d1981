/*
 * Shows an install page for one package, named by the "key_package_name" extra, and drives its
 * download through StubDownloadManager. The install button first sets a device ID, then
 * launchDownloading starts a StubDownloadSingleTask that reports back through the
 * IStubDownloadListener callbacks, each of which posts its view work with runOnUiThread. The views
 * move between start, downloading, installing and retry layouts, and the page finishes on pause
 * once the package is present. A left swipe or back opens the home screen instead.
 */
package com.sec.android.app.torverel.install.ui;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SeslProgressBar;
import androidx.fragment.app.FragmentActivity;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.DeviceIdManager;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.OperatorUtils;
import com.sec.android.app.torverel.common.utils.PackageManagerUtils;
import com.sec.android.app.torverel.install.domain.IStubDownloadListener;
import com.sec.android.app.torverel.install.domain.StubDownloadManager;
import com.sec.android.app.torverel.install.domain.StubDownloadSingleTask;
import com.sec.garririo.utils.KidsLog;

import java.util.Locale;

public class ContentPageInstallActivity extends FragmentActivity implements IStubDownloadListener {
    private final static String TAG = ContentPageInstallActivity.class.getSimpleName();
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    @SuppressLint("StaticFieldLeak")
    public static ContentPageInstallActivity CPActivity = null;
    /**
     * Total APK size in megabytes, set by onUpdateApkSize and used to scale progress into the
     * current size shown.
     */
    private double mAppSize;
    private Button mInstallButton;
    private GestureDetector mGestureDetector;
    private SeslProgressBar mDownloadProgress;
    private TextView mDownloadText;
    private TextView mDownloadingText;
    private TextView mDownloadingSize;
    private TextView mDownloadingSizeCurrent;
    private TextView mDownloadingSlash;
    private View mDownloadLayout;
    /**
     * Set when an install fails so the next onResume restores the start layout; starting a
     * download clears it.
     */
    private boolean mIsRetry = false;
    private String mPackageName;

    /**
     * Feeds every touch to the gesture detector before normal dispatch, so a fling is seen even
     * when a child view consumes the events.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        launchHome();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to a fixed package name when the extra is missing.
        mPackageName = getIntent().getExtras().getString("key_package_name", "com.sec.android.app.samsungapps");
        setContentView(R.layout.content_page_install);

        mDownloadProgress = findViewById(R.id.content_page_progress_bar);
        mDownloadProgress.setProgress(0);
        mDownloadLayout = findViewById(R.id.content_page_progress);
        mDownloadText = findViewById(R.id.download_text);
        mDownloadingText = findViewById(R.id.downloading_text);
        mDownloadingSize = findViewById(R.id.downloading_size);
        mDownloadingSizeCurrent = findViewById(R.id.downloading_size_current);
        mDownloadingSlash = findViewById(R.id.forward_slash);
        mDownloadLayout.setVisibility(View.GONE);

        mInstallButton = findViewById(R.id.install_button);
        // The download starts only from the DeviceIdManager callback, after the device ID has been
        // set.
        mInstallButton.setOnClickListener(view ->
                DeviceIdManager.setDeviceID(() -> launchDownloading()));

        ImageButton cancelButton = findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(view -> {
            // Cancel stops any running download before the start layout is restored.
            StubDownloadManager.forceFinishToDownload();
            launchStart();
        });

        mGestureDetector = new GestureDetector(this, new OnGestureListener());

        CPActivity = this;
        launchStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any in-progress download so it does not outlive the page.
        StubDownloadManager.forceFinishToDownload();
        CPActivity = null;
    }

    @Override
    public void onInstallationFailed(String message) {
        KidsLog.w(TAG, "onInstallationFailed : " + message);
        runOnUiThread(() -> launchRetry());
    }

    @Override
    public void onInstallationSucceeded() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Once the package is installed, leaving the page closes it.
        if (PackageManagerUtils.isPackageExist(getBaseContext(), mPackageName)) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsRetry) {
            launchStart();
        }
    }

    @Override
    public void onStatusChanged(int status) {
        // Only status 1 changes the UI; other status values are ignored.
        runOnUiThread(() -> {
            // 1: installing
            if (1 == status) {
                launchInstalling();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public void onUpdateApkSize(int apkSize) {
        KidsLog.i(TAG, "onUpdateApkSize : " + apkSize);
        runOnUiThread(() -> {
            // Bytes to megabytes: for example 52428800 bytes gives 50.0. The current size starts
            // at 0.0 and the size layout becomes visible.
            mAppSize = ((double) apkSize / (1024 * 1024));
            mDownloadingSizeCurrent.setText(String.format(Locale.getDefault(), getString(R.string.app_size_format_with_text), 0.0, getString(R.string.mb)));
            mDownloadingSlash.setText(" / ");
            mDownloadingSize.setText(String.format(Locale.getDefault(), getString(R.string.app_size_format_with_text), mAppSize, getString(R.string.mb)));
            mDownloadLayout.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void onUpdateProgress(int progress) {
        KidsLog.i(TAG, "onUpdateProgress : " + progress);
        runOnUiThread(() -> {
            mDownloadProgress.setProgress(progress);
            // Progress is treated as a percentage of mAppSize: with 50.0 MB and progress 30 the
            // current size shows 15.0 MB.
            mDownloadingSizeCurrent.setText(String.format(Locale.getDefault(), getString(R.string.app_size_format_with_text), (mAppSize / 100) * progress, getString(R.string.mb)));
        });
    }

    private void launchDownloading() {
        mIsRetry = false;
        // Only the request is issued here; the layout switch below happens at once, before any
        // callback arrives.
        StubDownloadManager.downloadStubApp(mPackageName, new StubDownloadSingleTask(mPackageName, this, false));
        mInstallButton.setVisibility(View.GONE);
        mDownloadText.setText(OperatorUtils.getJapanResIdIfNeeded(R.string.content_page_download_description));
        mDownloadingText.setText(R.string.downloading);
        mDownloadProgress.setProgress(0);
        mDownloadProgress.setIndeterminate(false);
        mDownloadProgress.setVisibility(View.VISIBLE);
        mDownloadingSize.setVisibility(View.VISIBLE);
        mDownloadingSizeCurrent.setVisibility(View.VISIBLE);
        mDownloadingSlash.setVisibility(View.VISIBLE);
    }

    private void launchHome() {
        Intent launchIntent = IntentUtils.getIntentToLaunchTorveRel();
        launchIntent.putExtra("profileChosen", true);
        startActivity(launchIntent, ActivityOptions.makeCustomAnimation(getBaseContext(), R.anim.store_enter_from_right, R.anim.store_exit_to_left)
                .toBundle());
        // The page finishes only while the install button is visible, which is the start or retry
        // layout; during a download it stays in the back stack.
        if (mInstallButton.getVisibility() == View.VISIBLE) {
            finish();
        }
    }

    private void launchInstalling() {
        // The bar turns indeterminate and the size texts are hidden, leaving only the installing
        // label.
        mDownloadProgress.setIndeterminate(true);
        mDownloadingText.setText(R.string.installing);
        mDownloadingSize.setVisibility(View.GONE);
        mDownloadingSizeCurrent.setVisibility(View.GONE);
        mDownloadingSlash.setVisibility(View.GONE);
    }

    private void launchRetry() {
        mIsRetry = true;
        setTitle(getString(R.string.talkback_couldnt_install));
        // The failed task is stopped before the retry layout shows the install button again.
        StubDownloadManager.forceFinishToDownload();
        mDownloadProgress.setVisibility(View.GONE);
        mDownloadLayout.setVisibility(View.GONE);
        mInstallButton.setVisibility(View.VISIBLE);
        mDownloadText.setText(R.string.content_page_error_description);
    }

    private void launchStart() {
        // The resource from getJapanResIdIfNeeded is used as a format with a second string as its
        // argument, then a blank line and the data description are appended.
        String contentDescription = getString(OperatorUtils.getJapanResIdIfNeeded(R.string.content_page_start_description), getString(R.string.content_page_lego)) + "\n\n"
                + getString(R.string.content_page_data_description);
        mDownloadText.setText(contentDescription);
        mInstallButton.setVisibility(View.VISIBLE);
        mDownloadLayout.setVisibility(View.GONE);
    }

    private class OnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling with a missing event is reported as unhandled.
            if (e1 == null || e2 == null) {
                return false;
            }

            // Only a right-to-left swipe counts: starting at x=400 and ending at x=250 moves 150
            // px, above 120, and with a horizontal speed over 200 it opens home.
            if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                launchHome();
            }
            return true;
        }
    }

}
