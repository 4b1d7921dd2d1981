/*
 * Builds the install screen's content: a looping intro video over a placeholder image, a paging
 * ViewFlipper, a progress bar with downloaded and total size text, and a cancel button. The
 * constructors inflate the layout and look up the child views, so the activity can call the
 * progress and video methods right after findViewById. Progress values are percentages against a
 * bar max of 100. The downloaded size shown is derived from the total size and that percentage.
 */
package com.sec.android.app.torverel.install.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.SeslProgressBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.OperatorUtils;
import com.sec.android.app.torverel.theme.ThemeManager;
import com.sec.android.app.torverel.theme.resourcegetter.ThemeResourceType;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.utils.KidsLog;

import java.util.Locale;

public class InstallAllView extends ConstraintLayout {
    private static final String TAG = InstallAllView.class.getSimpleName();

    private VideoView mVideoView;
    private TextView mTvDownloading;
    private TextView mTextViewDownloadingSize;
    private TextView mTextViewDownloadingCurrentSize;
    private TextView mTextViewForwardSlash;
    private Group mProgressSet;
    private Group mLayoutProgressing;
    private ImageButton mBtnCancel;
    private SeslProgressBar mProgressBarInstall;
    private ViewFlipper mViewFlipper;

    public InstallAllView(Context context) {
        this(context, null);
    }

    public InstallAllView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InstallAllView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayout();
    }

    /**
     * Receives taps on the cancel button registered through setButtonClickListener.
     */
    public interface OnButtonClickedListener {
        void onCancelButtonClicked();
    }

    /**
     * Works on the separately inflated video and flipper layouts before they are attached. It
     * needs mProgressBarInstall already looked up, because it sets the bar's max to 100 at the
     * end.
     */
    public void initiateView(FrameLayout videoLayout, ViewFlipper viewFlipper) {
        ImageView placeHolder = videoLayout.findViewById(R.id.placeHolder);
        TextView pagingText2 = viewFlipper.findViewById(R.id.paging_text2);
        pagingText2.setText(OperatorUtils.getJapanResIdIfNeeded(R.string.paging2_text));

        Drawable drawable = ThemeManager.getInstance().getDrawable(getContext(), R.drawable.img_installer_preview);
        placeHolder.setImageDrawable(drawable);

        mViewFlipper = viewFlipper;
        mVideoView = videoLayout.findViewById(R.id.video_view);

        // On tablets the first page's text is replaced with the tablet string.
        if (AndroidDevice.getInstance().isTablet()) {
            View firstPage = mViewFlipper.getChildAt(0);
            TextView pagingText1 = firstPage.findViewById(R.id.paging_text1);
            pagingText1.setText(R.string.paging1_text_tablet);
        }

        mVideoView.setFocusable(false);
        // Restarts playback on completion, so the video loops.
        mVideoView.setOnCompletionListener(mediaPlayer -> mVideoView.start());

        mVideoView.setOnPreparedListener(mediaPlayer -> {
            // Color 0 is fully transparent, which clears the background once the video is
            // prepared.
            int VIDEOVIEW_BACKGROUND_COLOR = 0;
            mVideoView.setBackgroundColor(VIDEOVIEW_BACKGROUND_COLOR);
        });

        mVideoView.setOnInfoListener((mediaPlayer, what, extra) -> {
            // When the first frame renders, the placeholder is removed and the flipper starts
            // paging from its first child. Returning true marks the info event as handled.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                placeHolder.setVisibility(View.GONE);
                mViewFlipper.setDisplayedChild(0);
                mViewFlipper.startFlipping();
                return true;
            }
            return false;
        });
        mProgressBarInstall.setMax(100);
    }

    public void setButtonClickListener(OnButtonClickedListener listener) {
        // A null listener is accepted, and taps then do nothing.
        View.OnClickListener clickListener = v -> {
            if (listener != null) {
                listener.onCancelButtonClicked();
            }
        };
        mBtnCancel.setOnClickListener(clickListener);
    }

    public void updateRatio(int ratio) {
        mProgressBarInstall.setProgress(ratio);
    }

    /**
     * Sets the total size label and the starting percentage. The total label is not written again
     * by updateProgress.
     */
    public void initProgress(double size, int ratio) {
        setTotalSize(size);
        updateRatio(ratio);
    }

    /**
     * The size argument is the total in MB, not the downloaded amount. The current size is
     * computed from it and the ratio.
     */
    public void updateProgress(double size, int ratio) {
        setDownloadedSize(size, ratio);
        updateRatio(ratio);
    }

    public void updateProgressVisibility(boolean isVisible) {
        // INVISIBLE rather than GONE keeps the space of the hidden progress area in the layout.
        mLayoutProgressing.setVisibility(isVisible ? VISIBLE : INVISIBLE);
    }

    public void updateProgressForInstallation() {
        // Switches to an indeterminate bar, disables and dims the cancel button to 0.2 alpha,
        // shows the installing text and removes the size group. Nothing here reverts these
        // changes.
        mProgressBarInstall.setIndeterminate(true);
        mBtnCancel.setEnabled(false);

        final float disabledButtonAlpha = 0.2F;
        mBtnCancel.setAlpha(disabledButtonAlpha);
        mTvDownloading.setText(getContext().getString(R.string.installing));
        mProgressSet.setVisibility(GONE);
    }

    /**
     * Sets the themed video URI again and plays from the start on each call. An
     * IllegalStateException is logged and swallowed, and nothing happens while mVideoView is null.
     */
    public void startVideo() {
        try {
            if (mVideoView != null) {
                mVideoView.setVisibility(VISIBLE);
                mVideoView.setVideoURI(ThemeManager.getInstance()
                        .getResourceUri(getContext(), R.raw.intro_animation, ThemeResourceType.VIDEO));
                mVideoView.start();
            }
        } catch (IllegalStateException e) {
            KidsLog.w(TAG, "Fail to set video uri. " + e.getMessage());
        }
    }

    public void stopVideo() {
        // Acts only when both the flipper and the video exist. stopPlayback releases the player,
        // so startVideo must set the URI again.
        if (mViewFlipper != null && mVideoView != null) {
            mVideoView.setVisibility(INVISIBLE);
            mViewFlipper.stopFlipping();
            mVideoView.stopPlayback();
        }
    }

    private void setDownloadedSize(double size, int ratio) {
        // Shows size / 100 × ratio. For example, a 50.0 MB total at ratio 40 gives 20.0 MB,
        // formatted with app_size_format_with_text in the default locale.
        mTextViewDownloadingCurrentSize.setText(
                String.format(
                        Locale.getDefault(),
                        getContext().getString(R.string.app_size_format_with_text),
                        (size / 100) * ratio,
                        getContext().getString(R.string.mb)));
    }

    private void setTotalSize(double size) {
        mTextViewForwardSlash.setText(" / ");

        mTextViewDownloadingSize.setText(
                String.format(
                        Locale.getDefault(),
                        getContext().getString(R.string.app_size_format_with_text),
                        size,
                        getContext().getString(R.string.mb)));
    }

    private void setLayout() {
        // Child views are looked up before initiateView runs, and the two sub-layouts are attached
        // only after it. If either inflate returns null, neither is set up or attached.
        LayoutInflater.from(getContext()).inflate(R.layout.base_install, this, true);

        mBtnCancel = findViewById(R.id.button_cancel);
        mTvDownloading = findViewById(R.id.textview_downloading);
        mTextViewDownloadingSize = findViewById(R.id.textview_downloading_size);
        mTextViewDownloadingCurrentSize = findViewById(R.id.textview_downloading_size_current);
        mProgressBarInstall = findViewById(R.id.progressbar_downloading);
        mLayoutProgressing = findViewById(R.id.layout_progressing);
        mTextViewForwardSlash = findViewById(R.id.textview_forward_slash);
        mProgressSet = findViewById(R.id.download_progress_set);
        LinearLayout videoLayoutView = findViewById(R.id.video_layout);
        LinearLayout flipperLayoutView = findViewById(R.id.flipper_layout);

        FrameLayout videoLayout = (FrameLayout) inflate(getContext(), R.layout.install_video_layout, null);
        ViewFlipper viewFlipper = (ViewFlipper) inflate(getContext(), R.layout.install_flipper_layout, null);

        if (videoLayout != null && viewFlipper != null) {
            initiateView(videoLayout, viewFlipper);
            videoLayoutView.addView(videoLayout);
            flipperLayoutView.addView(viewFlipper);
        }
    }
}
