/*
 * Sets up and drives a looping Lottie animation inside a given layout. The constructor finds the
 * view, sizes it from screen fractions, loads its JSON through ThemeManager, builds its spoken
 * description and mirrors it for right-to-left layouts. runAnimation posts a task to the main
 * thread that shows and plays the animation, and pauseCrocroAnimation cancels pending posts,
 * pauses the animation and hides it. mCrocroAnimationIsRunning links the two so a playing
 * animation is not restarted.
 */
package com.sec.android.app.torverel.apps.ui.animation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.VisibleForTesting;

import com.airbnb.lottie.LottieAnimationView;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.android.app.torverel.theme.ThemeManager;

public class CrocroAnimation {

    /**
     * Width to height ratio: a height of 400 pixels gives a width of 180.
     */
    private static final double CROCRO_RATIO = 0.45;
    private static final String CROCRO_APPEAR_ANIMATION_FILE = "appszone_crocro.json";
    private LottieAnimationView mCrocroAppearAnimation;
    private Handler mCrocroHandler;
    private Runnable mCrocroAnimTask;
    //Blocks running animation again while running crocro animation
    private boolean mCrocroAnimationIsRunning;

    /**
     * Leaves the animation view null and creates only the handler; pauseCrocroAnimation checks for
     * that null.
     */
    @VisibleForTesting
    public CrocroAnimation(){
        mCrocroHandler = new Handler(Looper.getMainLooper());
    }

    public CrocroAnimation(Context context, View view, boolean isRtl) {
        mCrocroHandler = new Handler(Looper.getMainLooper());
        mCrocroAppearAnimation = view.findViewById(R.id.crocro_appear_anim);
        mCrocroAnimationIsRunning = false;
        initLayout();
        mCrocroAppearAnimation.setAnimationFromJson(
                ThemeManager.getInstance().getJsonString(context, CROCRO_APPEAR_ANIMATION_FILE), null);
        mCrocroAppearAnimation.loop(true);
        // The spoken description joins the indicator label with an action phrase, using the
        // left-direction wording in right-to-left layouts.
        mCrocroAppearAnimation.setContentDescription(context.getString(R.string.talkback_content_page_indicator)
                + ", " + (isRtl ? String.format(context.getString(R.string.talkback_content_page_left_action),
                context.getString(R.string.content_page_lego)) : String.format
                        (context.getString(R.string.talkback_content_page_action),
                        context.getString(R.string.content_page_lego))));

        if (isRtl) {
            // Flips the animation horizontally so it faces the mirrored layout.
            mCrocroAppearAnimation.setScaleX(-1f);
        }
    }

    private void initLayout(){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                mCrocroAppearAnimation.getLayoutParams();
        int height = DisplayUtils.getCalculatedPixelByScreenSize(R.fraction.appzone_croco_height,
                2);
        layoutParams.height = height;
        layoutParams.width = (int)(height * CROCRO_RATIO);
        int topMargin = DisplayUtils.getCalculatedPixelByScreenSize(R.fraction.appzone_croco_margin_top,
                2);
        layoutParams.topMargin = topMargin;
        mCrocroAppearAnimation.setLayoutParams(layoutParams);
    }

    @VisibleForTesting
    public boolean isCrocroAnimationIsRunning(){
        return mCrocroAnimationIsRunning;
    }

    public void pauseCrocroAnimation() {
        mCrocroAnimationIsRunning = false;
        if (mCrocroHandler != null) {
            // Passing null removes every pending callback and message on this handler, including a
            // posted task that has not run yet.
            mCrocroHandler.removeCallbacksAndMessages(null);
        }
        if (mCrocroAppearAnimation != null) {
            mCrocroAppearAnimation.pauseAnimation();
            mCrocroAppearAnimation.setVisibility(View.INVISIBLE);
            mCrocroAppearAnimation.clearAnimation();
        }
    }

    public void runAnimation(){
        if(isCrocroAnimationIsRunning()){
            return;
        }
        // The flag is only set once the posted task runs, so this check stops repeats after
        // playback has started.
        mCrocroAnimTask = new CrocroAnimTask();
        mCrocroHandler.post(mCrocroAnimTask);
    }

    /**
     * A task for {@link #mCrocroAnimTask} to start a animation for crocro
     */
    public class CrocroAnimTask implements Runnable {
        @Override
        public void run() {
            mCrocroAppearAnimation.setVisibility(View.VISIBLE);
            mCrocroAppearAnimation.playAnimation();
            mCrocroAnimationIsRunning = true;
        }
    }
}
