/*
 * Shows a remaining-play-time image in a full-screen translucent overlay window drawn over other
 * apps. setRemainTime picks one of three images, sets its spoken description and sizes it. show
 * adds the window when overlay drawing is permitted and switches the context to the default
 * display density; hide removes the window and restores the saved density. Once attached, the view
 * hides itself after three seconds, on any key or on a click. While attached, an orientation
 * listener turns the image with the device when one of the configured packages is running.
 */
package com.sec.android.app.torverel.playtime.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.ActivityManagerUtils;
import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.android.app.torverel.theme.ThemeManager;
import com.sec.garririo.device.concrete.AndroidDevice;

public class RemainTimeAlertView extends ConstraintLayout {
    /**
     * Milliseconds from attaching to the automatic hide.
     */
    private static final int DISPLAY_TIME = 3000;
    /**
     * Indexed by remainingTime - 1, so a value of 1 picks the first image and 3 the last.
     */
    private static final int[] NOTIFICATION_DRAWABLES_LIST = {R.drawable.img_playtimer1, R.drawable.img_playtimer2,
        R.drawable.img_playtimer3};
    private ImageView mRemainTimeImageView;
    private WindowManager mWindowManager;
    private ViewOrientationEventListener mOrientationListener;
    /**
     * Density in effect before show changed it; hide puts it back.
     */
    private int mPreviousDensity;
    public RemainTimeAlertView(Context context) {
        this(context, null);
    }

    public RemainTimeAlertView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemainTimeAlertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any key event dismisses the overlay before normal dispatch continues.
        hide();
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mOrientationListener != null) {
            mOrientationListener.enable();
        }
        // Every attach posts its own hide. If the view was already removed, hide finds it detached
        // and does nothing.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(this::hide, DISPLAY_TIME);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }

    @Override
    public boolean performClick() {
        hide();
        return super.performClick();
    }

    /**
     * remainingTime must be 1 to 3 because it indexes the three images. For 2, the second image is
     * shown and the description reads the remaining-time string, a comma, then the plural minute
     * text for 2.
     */
    public void setRemainTime(int remainingTime) {
        mRemainTimeImageView.setImageDrawable(ThemeManager.getInstance().getDrawable(getContext(),
                NOTIFICATION_DRAWABLES_LIST[remainingTime - 1]));
        mRemainTimeImageView.setContentDescription(getContext().getString(R.string.talk_back_playtime_remaining) + ", " +
                getResources().getQuantityString(R.plurals.talk_back_playtime_text_minute, remainingTime, remainingTime));
        // The size depends on the new image's aspect ratio, so it is recomputed on every call;
        // call this before show.
        setImageViewLayout();
    }

    public void show() {
        // Without overlay permission nothing is added, and a later hide finds the view detached
        // and does nothing.
        if (Settings.canDrawOverlays(getContext())) {
            // Saves the current density before forcing the default one, so the overlay is laid out
            // at default density.
            mPreviousDensity = getContext().getResources().getDisplayMetrics().densityDpi;
            DisplayUtils.setDefaultDensity(getContext());
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    0,
                    PixelFormat.TRANSLUCENT);

            // NOT_TOUCH_MODAL passes touches outside the window to the windows behind, and
            // WATCH_OUTSIDE_TOUCH reports them here. Since NOT_FOCUSABLE is absent, the window can
            // take key focus, which lets dispatchKeyEvent hide it.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

            // Lets the overlay extend into the display cutout on the short edges.
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            layoutParams.windowAnimations = android.R.style.Animation_InputMethod;
            mWindowManager.addView(this, layoutParams);
        }
    }

    public void hide() {
        // Removing a view the window manager does not hold would fail, and restoring the density
        // without a prior show would apply a stale value.
        if (this.isAttachedToWindow()) {
            mWindowManager.removeView(this);
            DisplayUtils.updateDensity(getContext(), mPreviousDensity);
        }
    }

    private void addImageView() {
        mRemainTimeImageView = new ImageView(getContext());
        mRemainTimeImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mRemainTimeImageView);
        // Rotates only the image, not the scrim. It is switched on and off with attach and detach.
        mOrientationListener = new ViewOrientationEventListener(getContext(), mRemainTimeImageView);
    }

    private void init() {
        mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Focusable so key events reach dispatchKeyEvent, and clickable so taps reach
        // performClick.
        this.setFocusable(true);
        this.setClickable(true);
        this.setBackgroundResource(R.color.black_alpha_20);
        addImageView();
    }

    private void setImageViewLayout() {
        // Width-to-height ratio of the chosen image, so the scaled box keeps its shape.
        float ratio = (float)mRemainTimeImageView.getDrawable().getIntrinsicWidth() /
                (float)mRemainTimeImageView.getDrawable().getIntrinsicHeight();
        // Image height is this fraction of the shorter screen side. Example: a phone with a 1080
        // px short side gives 972 px of height, and an image ratio of 0.75 gives 729 px of width.
        double longAxisRatio = AndroidDevice.getInstance().isTablet() ? 0.7 : 0.9;
        int height = (int) (Math.min(DisplayUtils.getDeviceWidth(), DisplayUtils.getDeviceHeight()) * longAxisRatio);
        int width = (int) (height * ratio);

        LayoutParams layoutParams = (LayoutParams) mRemainTimeImageView.getLayoutParams();
        // Constraining all four sides to the parent with 0.5 biases centres the image both ways.
        layoutParams.verticalBias = 0.5f;
        layoutParams.horizontalBias = 0.5f;
        layoutParams.startToStart = LayoutParams.PARENT_ID;
        layoutParams.endToEnd = LayoutParams.PARENT_ID;
        layoutParams.topToTop = LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
        layoutParams.width = width;
        layoutParams.height = height;
        mRemainTimeImageView.setLayoutParams(layoutParams);
    }

    private static class ViewOrientationEventListener extends OrientationEventListener {
        private final Context mContext;
        private final ImageView mView;
        private int mLastOrientation;
        private final WindowManager mWindowManager;

        ViewOrientationEventListener(Context context, ImageView remainTimeImageView) {
            super(context);
            mContext = context;
            mView = remainTimeImageView;
            mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        }

        /**
         * Adds an offset chosen by the display's current rotation to the rounded sensor angle, and
         * applies the sum as the image's rotation. Example: at ROTATION_0, an angle of 90 gets 180
         * and becomes 270, while 0 stays 0. At ROTATION_90, an angle of 0 gets 270.
         */
        private void rotatePopup(int orientation) {
            int rotation = mWindowManager.getDefaultDisplay().getRotation();
            int degree = 0;

            switch (rotation) {
                case Surface.ROTATION_0:
                    degree = (orientation == 0 || orientation == 180) ? 0 : 180;
                    break;
                case Surface.ROTATION_90:
                    degree = (orientation == 90 || orientation == 270) ? -270 : 270;
                    break;
                case Surface.ROTATION_180:
                    degree = (orientation == 0 || orientation == 180) ? 180 : 0;
                    break;
                case Surface.ROTATION_270:
                    degree = (orientation == 90 || orientation == 270) ? -90 : 90;
                    break;
            }

            int newOrientation = orientation + degree;

            // setRotation is skipped when the value is unchanged; the first value of 0 is skipped
            // too, since the field starts at 0.
            if (mLastOrientation != newOrientation) {
                mLastOrientation = newOrientation;
                mView.setRotation(newOrientation);
            }
        }

        /**
         * Rounds to the nearest multiple of 90: 44 gives 0, 45 gives 90, and 350 gives 360, which
         * the caller's % 360 turns into 0.
         */
        private int round(int orientation) {
            return (orientation + 45) / 90 * 90;
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // No angle is reported, for example when the device lies flat, so the image keeps its
            // current rotation.
            if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                return;
            }

            String[] packages = mContext.getResources().getStringArray(R.array.packages_need_alert_during_rotation);

            // The image is turned only while one of the packages listed in resources is running;
            // otherwise it keeps its last rotation.
            if (ActivityManagerUtils.getInstance().isPackageRunning(packages)) {
                rotatePopup(round(orientation) % 360);
            }
        }
    }
}
