/*
 * Builds and drives the install screen. setLayout replaces the activity's content with the install
 * layout, looks up the progress, size and cancel views, and inflates a video frame and a page
 * flipper into their containers, wiring them through initiateView. The listener given to the
 * constructor must also be the Activity, because it is cast and used as the context. It reports
 * whether installation is under way and receives the cancel and status calls. setLayout must run
 * before the progress, text and layout setters, because they use the fields it assigns. When the
 * video renders its first frame, the placeholder is hidden and the flipper starts cycling from its
 * first page.
 */
package com.sec.android.app.torverel.install.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.SeslProgressBar;
import androidx.constraintlayout.widget.Group;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.custom.CustomResourceManager;
import com.sec.android.app.torverel.common.custom.customgetter.CustomFileResourceType;
import com.sec.android.app.torverel.common.utils.OperatorUtils;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.utils.KidsLog;

import java.util.Locale;

public class InstallAllViewManager {
    private static final String TAG = InstallAllViewManager.class.getSimpleName();
    private ImageButton mBtnCancel;
    private SeslProgressBar mProgressBarInstall;
    private TextView mTextViewDownloadingCurrentSize;
    private TextView mTextViewDownloadingSize;
    private TextView mTextViewForwardSlash;
    private TextView mTvDownloading;
    private VideoView mVideoView;
    private ViewFlipper mViewFlipper;
    private Group mLayoutProgressing;
    private Activity mActivity;
    private IInstallAllListener mListener;

    /**
     * The cast throws ClassCastException unless the listener object is itself an Activity.
     */
    public InstallAllViewManager(IInstallAllListener viewListener) {
        mListener = viewListener;
        mActivity = (Activity) mListener;
    }

    /**
     * Reads the bar that setLayout looks up, so the field is still null before setLayout has run.
     */
    public int getSecondaryProgress() {
        return mProgressBarInstall.getSecondaryProgress();
    }

    /**
     * Fills the page texts and the placeholder image, then keeps the flipper and video view for
     * startVideo and stopVideo. The second page's text id goes through OperatorUtils, which can
     * swap in another resource. Tablets get a different first-page text.
     */
    public void initiateView(FrameLayout videoLayout, ViewFlipper viewFlipper) {
        ImageView placeHolder = videoLayout.findViewById(R.id.placeHolder);
        ((TextView) viewFlipper.findViewById(R.id.paging_text2)).setText(OperatorUtils.getJapanResIdIfNeeded(R.string.paging2_text));
        placeHolder.setImageDrawable(CustomResourceManager.getInstance().getDrawable((Context)mListener, R.drawable.img_installer_preview));
        mViewFlipper = viewFlipper;
        mVideoView = videoLayout.findViewById(R.id.video_view);
        if (AndroidDevice.getInstance().isTablet()) {
            ((TextView) mViewFlipper.getChildAt(0).findViewById(R.id.paging_text1)).setText(R.string.paging1_text_tablet);
        }
        mVideoView.setFocusable(false);
        // Restarting on completion makes the video loop for as long as it is not stopped.
        mVideoView.setOnCompletionListener(mp -> mVideoView.start());
        mVideoView.setOnPreparedListener(mp -> mVideoView.setBackgroundColor(Color.TRANSPARENT));
        // Only the rendering-start event is consumed. Returning false for other info codes leaves
        // them to default handling.
        mVideoView.setOnInfoListener((mp, what, extra) -> {
            if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                placeHolder.setVisibility(View.GONE);
                mViewFlipper.setDisplayedChild(0);
                mViewFlipper.startFlipping();
                return true;
            }
            return false;
        });
    }

    /**
     * INVISIBLE rather than GONE keeps the group's views taking up layout space while they are
     * hidden.
     */
    public void setInstallLayout(boolean visible) {
        mLayoutProgressing.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Rebuilds the whole screen from the layout resource. ratioOfProgress is a percentage, because
     * the bar's maximum is set to 100 below.
     */
    public void setLayout(int ratioOfProgress) {
        mActivity.setContentView(R.layout.base_install);
        mBtnCancel = mActivity.findViewById(R.id.button_cancel);
        mTvDownloading = mActivity.findViewById(R.id.textview_downloading);
        mTextViewDownloadingSize = mActivity.findViewById(R.id.textview_downloading_size);
        mTextViewDownloadingCurrentSize = mActivity.findViewById(R.id.textview_downloading_size_current);
        mProgressBarInstall = mActivity.findViewById(R.id.progressbar_downloading);
        mLayoutProgressing = mActivity.findViewById(R.id.layout_progressing);
        mTextViewForwardSlash = mActivity.findViewById(R.id.textview_forward_slash);

        LinearLayout videoLayoutBase = mActivity.findViewById(R.id.video_layout);
        LinearLayout flipperLayoutBase = mActivity.findViewById(R.id.flipper_layout);
        // Both views are inflated without a parent, so they join the screen only through the
        // addView calls below.
        FrameLayout videoLayout = (FrameLayout) View.inflate(mActivity, R.layout.install_video_layout, null);
        ViewFlipper viewFlipper = (ViewFlipper) View.inflate(mActivity, R.layout.install_flipper_layout, null);

        initiateView(videoLayout, viewFlipper);
        videoLayoutBase.addView(videoLayout);
        flipperLayoutBase.addView(viewFlipper);

        // With a maximum of 100, a ratio of 45 fills 45 percent of the bar.
        mProgressBarInstall.setMax(100);
        setRatioOfProgress(ratioOfProgress);
        // If installation is already under way when the screen is rebuilt, the screen starts in
        // the same state that updateProgressBar(true) produces.
        if (mListener.getInstallingStatus()) {
            mProgressBarInstall.setIndeterminate(true);
            mBtnCancel.setEnabled(false);
            mBtnCancel.setAlpha(0.2F);
            mTvDownloading.setText(mActivity.getResources().getString(R.string.installing));
        }

        // Cancel first stops the progress update task and then cancels the download.
        mBtnCancel.setOnClickListener(view -> {
            mListener.stopUpdateDownloadTask();
            mListener.cancelDownload();
        });
    }

    public void setRatioOfProgress(int ratioOfProgress) {
        mProgressBarInstall.setProgress(ratioOfProgress);
    }

    /**
     * Shows downloadPercentage / 100 * iMaxSize with the MB unit string. For example, 25.0 and 200
     * give 50.0. The percentage is a double, so the division does not truncate.
     */
    public void setTextOfDownloadingCurrentSize(double downloadPercentage, int iMaxSize) {
        mTextViewDownloadingCurrentSize.setText(String.format(Locale.getDefault(), mActivity.getString(R.string.app_size_format_with_text), (downloadPercentage / 100 * iMaxSize), mActivity.getString(R.string.mb)));
    }

    /**
     * Also sets the separator text, so the current size and the total read as "current / total".
     */
    public void setTextOfDownloadingSize(double iMaxSize) {
        mTextViewForwardSlash.setText(" / ");
        mTextViewDownloadingSize.setText(String.format(Locale.getDefault(), mActivity.getString(R.string.app_size_format_with_text), iMaxSize, mActivity.getString(R.string.mb)));
    }

    /**
     * Sets the video URI again on every call and starts playback. An IllegalStateException is
     * logged and swallowed. Nothing happens before initiateView has set the view.
     */
    public void startVideo() {
        try {
            if (mVideoView != null) {
                mVideoView.setVisibility(View.VISIBLE);
                mVideoView.setVideoURI(CustomResourceManager.getInstance().getResourceUri((Context)mListener, R.raw.intro_animation, CustomFileResourceType.VIDEO));
                mVideoView.start();
            }
        } catch (IllegalStateException e) {
            KidsLog.w(TAG, "Fail to set video uri. " + e.getMessage());
        }
    }

    /**
     * Does nothing until initiateView has assigned both views.
     */
    public void stopVideo() {
        if (mViewFlipper != null && mVideoView != null) {
            mVideoView.setVisibility(View.INVISIBLE);
            mViewFlipper.stopFlipping();

            mVideoView.stopPlayback();
        }
    }

    /**
     * Always stops the update task first. True switches to the indeterminate installing state and
     * dims and disables cancel. False resets the listener through initStatus and restores the
     * downloading text with cancel enabled at full opacity.
     */
    public void updateProgressBar(boolean isInstalling) {
        mListener.stopUpdateDownloadTask();
        mProgressBarInstall.setIndeterminate(isInstalling);
        mBtnCancel.setEnabled(!isInstalling);
        if(isInstalling) {
            mBtnCancel.setAlpha(0.2F);
            mTvDownloading.setText(mActivity.getResources().getString(R.string.installing));
        } else {
            mListener.initStatus();
            mBtnCancel.setAlpha(1.0F);
            mTvDownloading.setText(mActivity.getResources().getString(R.string.downloading));
        }
    }
}
