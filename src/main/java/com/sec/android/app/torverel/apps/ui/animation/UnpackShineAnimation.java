/*
 * Drives two Lottie views found in a host view: a repeating shine shown while the gift waits, and
 * a one-shot unpack animation shown when it opens. The constructor pulls both views up (and, in
 * landscape, toward the start edge) with negative margins. prepareAnimation loads both files and
 * starts the shine on a global layout pass. runAnimation hides the shine, plays the unpack
 * animation and a sound, and when the unpack ends, pauseAnimation detaches the layout listener and
 * hides the unpack view before the caller is notified. Playback is skipped when
 * isAnimationSupported returns false, but the sound still plays.
 */
package com.sec.android.app.torverel.apps.ui.animation;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.android.app.torverel.common.utils.SamsungKidsUtils;
import com.sec.garririo.device.concrete.SoundManager;
import com.sec.garririo.utils.KidsLog;

public class UnpackShineAnimation {
    private static final String TAG = UnpackShineAnimation.class.getSimpleName();

    private static final String UNPACK_ANIMATION_FILE = "gift_unpack.json";
    private static final String SHINE_ANIMATION_FILE = "gift_shine.json";

    private ViewTreeObserver.OnGlobalLayoutListener mViewTreeObserverListener;
    private LottieAnimationView mShineAnimationView;
    private LottieAnimationView mUnpackAnimationView;
    private AnimationCallback mCallback;
    /**
     * Read once in the constructor, so a later change to the device setting is not seen by this
     * instance.
     */
    private boolean mIsAnimationSupported;

    public UnpackShineAnimation(Context context, View view) {
        mShineAnimationView = view.findViewById(R.id.shine_animationview);
        mUnpackAnimationView = view.findViewById(R.id.unpack_animationview);
        mIsAnimationSupported = SamsungKidsUtils.isAnimationSupported(context);
        initLayout(context);
    }

    private void initLayout(Context context) {
        RelativeLayout.LayoutParams shineAnimationViewLayoutParams = (RelativeLayout.LayoutParams) mShineAnimationView.getLayoutParams();
        // The margin is negated so the view extends above its anchor, and both views get the same
        // value so they stay stacked on top of each other.
        shineAnimationViewLayoutParams.topMargin = DisplayUtils.getCalculatedPixelByScreenSize(R.fraction.animationview_top_margin,
                2) * -1;
        // In portrait the start margin from the layout file is left unchanged.
        if (DisplayUtils.isLandscape(context)) {
            shineAnimationViewLayoutParams.setMarginStart(DisplayUtils.getCalculatedPixelByScreenSize(R.fraction.animationview_start_margin,
                    1) * -1);
        }
        // The mutated params must be set back on the view for the new margins to trigger a layout.
        mShineAnimationView.setLayoutParams(shineAnimationViewLayoutParams);

        RelativeLayout.LayoutParams unpackAnimationViewLayoutParams = (RelativeLayout.LayoutParams) mUnpackAnimationView.getLayoutParams();
        unpackAnimationViewLayoutParams.topMargin = DisplayUtils.getCalculatedPixelByScreenSize(R.fraction.animationview_top_margin,
                2) * -1;
        if (DisplayUtils.isLandscape(context)) {
            unpackAnimationViewLayoutParams.setMarginStart(DisplayUtils.getCalculatedPixelByScreenSize(R.fraction.animationview_start_margin,
                    1) * -1);
        }
        mUnpackAnimationView.setLayoutParams(unpackAnimationViewLayoutParams);
    }

    private void pauseAnimation() {
        // The listener exists only after prepareAnimation has run; removing it keeps later layout
        // passes from restarting the shine.
        if (mShineAnimationView != null && mViewTreeObserverListener != null) {
            mShineAnimationView.getViewTreeObserver().removeOnGlobalLayoutListener(mViewTreeObserverListener);
        }

        if (mUnpackAnimationView != null) {
            mUnpackAnimationView.clearAnimation();
            mUnpackAnimationView.setVisibility(View.GONE);
        }
    }

    public void playShineAnimation(boolean shouldPlay) {
        if (shouldPlay && mIsAnimationSupported) {
            mShineAnimationView.setRepeatCount(1);
            // With loop(true) the shine keeps repeating until cancelAnimation is called.
            mShineAnimationView.loop(true);
            mShineAnimationView.setPerformanceTrackingEnabled(true);
            mShineAnimationView.playAnimation();
        } else {
            // This is reached both for an explicit stop and when animations are unsupported;
            // cancel is issued only if something is actually running.
            if (mShineAnimationView.isAnimating()) {
                mShineAnimationView.cancelAnimation();
            }
        }
    }

    public void prepareAnimation() {
        // Setup runs only while the shine view is GONE, the state runAnimation leaves it in, so
        // calling again while it is visible adds no second layout listener.
        if (mShineAnimationView.getVisibility() == View.GONE) {
            mShineAnimationView.setVisibility(View.VISIBLE);
            mShineAnimationView.setAnimation(SHINE_ANIMATION_FILE);
            mShineAnimationView.setRepeatCount(1);
            mShineAnimationView.setSpeed(1.3f);
            /*
            * Starts the shine animation once the view has been laid out.
            */
            mViewTreeObserverListener = () -> {
                playShineAnimation(true);
            };
            mShineAnimationView.getViewTreeObserver().addOnGlobalLayoutListener(mViewTreeObserverListener);

            mUnpackAnimationView.setAnimation(UNPACK_ANIMATION_FILE);
            // The unpack file is only loaded here; loop(false) makes it run once so its
            // onAnimationEnd can fire in runAnimation.
            mUnpackAnimationView.loop(false);
        }
    }

    public void runAnimation(AnimationCallback listener) {
        mCallback = listener;

        mShineAnimationView.clearAnimation();
        mShineAnimationView.setVisibility(View.GONE);
        mUnpackAnimationView.setVisibility(View.VISIBLE);
        // Earlier listeners are dropped so that repeated calls do not stack up onAnimationEnd
        // handlers.
        mUnpackAnimationView.removeAllAnimatorListeners();
        mUnpackAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                KidsLog.i(TAG, "onAnimationStart()");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is hidden and the layout listener removed before the caller is told the
                // animation finished.
                pauseAnimation();
                mCallback.onAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        if (mIsAnimationSupported) {
            mUnpackAnimationView.playAnimation();
        }

        SoundManager.getInstance().play(R.raw.general_home_screen_giftbox);
    }

    public interface AnimationCallback {
        void onAnimationEnd();
    }
}
