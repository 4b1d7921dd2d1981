/*
 * Places a small birthday card in a given layout and slides it in with a view animation. The
 * constructor finds the container, image and name views, hides the container, makes a click on the
 * image open the large card for the given index, and sizes everything from screen fractions and
 * fixed ratios. runSmallBCardAnimation posts a task to the main thread 100 ms later that shows the
 * container and starts the animation, whose listener keeps mSmallBCardAnimationIsRunning in step.
 * pauseSmallBCardAnimation removes that task and hides the card, and setUserName fills the name
 * text and the image description.
 */
package com.sec.android.app.torverel.apps.ui.animation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.VisibleForTesting;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.BirthdayManager;
import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.garririo.utils.KidsLog;

public class SmallBCardAnimation {
    private static final String TAG = "SmallBCardAnimation";

    /**
     * Layout ratios, all relative to the card size: height to width in portrait, width to height
     * otherwise, the negative end margin, and the name's width, top margin and start margin.
     */
    private static final float BIRTHDAY_CARD_HEIGHT_RATIO = 0.76f;
    private static final float BIRTHDAY_CARD_WIDTH_RATIO = 1.32f;
    private static final float BIRTHDAY_CARD_MARGIN_END_RATIO = 0.32f;
    private static final float BIRTHDAY_CARD_NAME_WIDTH_RATIO = 0.5f;
    private static final float BIRTHDAY_CARD_NAME_TOP_MARGIN_RATIO = 0.19f;
    private static final float BIRTHDAY_CARD_NAME_MARGIN_START_RATIO = 0.21f;

    private Handler mSmallBCardHandler;
    private Runnable mSmallBCardAnimTask;
    //Blocks running animation again while running card animation
    private boolean mSmallBCardAnimationIsRunning;
    private RelativeLayout mSmallBCardContainer;
    private ImageView mSmallBCardImage;
    private TextView mNameInSmallBCard;

    private Context mContext;

    /**
     * Creates only the handler; every view field stays null, which pauseSmallBCardAnimation and
     * setUserName check for.
     */
    @VisibleForTesting
    public SmallBCardAnimation(){
        mSmallBCardHandler = new Handler(Looper.getMainLooper());
    }

    public SmallBCardAnimation(Context context, View view, final int index) {
        mSmallBCardHandler = new Handler(Looper.getMainLooper());
        mContext = context;
        mSmallBCardContainer = view.findViewById(R.id.small_bcard_container);
        mSmallBCardImage = view.findViewById(R.id.small_bcard_image);
        mNameInSmallBCard = view.findViewById(R.id.small_bcard_name);
        mSmallBCardContainer.setVisibility(View.GONE);
        mSmallBCardImage.setOnClickListener(v -> {
            BirthdayManager.getInstance().startLargeBCard(mContext, index);
        });

        initLayout();
        mNameInSmallBCard.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                DisplayUtils.getTextPixelSize(mContext, R.integer.small_birthday_name));
    }
    private void initLayout(){

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                mSmallBCardContainer.getLayoutParams();
        int topMargin = DisplayUtils.getCalculatedPixelByScreenSize(R.fraction.small_birthday_card_top_margin,
                2);
        layoutParams.topMargin = topMargin;
        // When the shorter screen side equals the width, the layout is portrait: the width comes
        // from the screen fraction and the height follows, so a width of 500 gives a height of
        // 380. Otherwise the height is taken first, so a height of 300 gives a width of 396.
        if(DisplayUtils.getDeviceShorterScreenSize() == DisplayUtils.getDeviceWidth()) {
            layoutParams.width = DisplayUtils.getCalculatedPixelByScreenSize
                    (R.fraction.small_birthday_card_width, 1);
            layoutParams.height = (int) (layoutParams.width * BIRTHDAY_CARD_HEIGHT_RATIO);
        } else {
            layoutParams.height = DisplayUtils.getCalculatedPixelByScreenSize
                    (R.fraction.small_birthday_card_height, 2);
            layoutParams.width = (int) (layoutParams.height * BIRTHDAY_CARD_WIDTH_RATIO);
        }
        // The end margin is negative so the card extends past the end edge: a width of 500 gives
        // -160.
        layoutParams.setMarginEnd((int)((layoutParams.width * BIRTHDAY_CARD_MARGIN_END_RATIO)) * -1);
        mSmallBCardContainer.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams)
                mNameInSmallBCard.getLayoutParams();
        // The name box is placed in card pixels: for a 500 by 380 card, the top margin is 72, the
        // width 250 and the start margin 105.
        textLayoutParams.topMargin = (int)(BIRTHDAY_CARD_NAME_TOP_MARGIN_RATIO * layoutParams.height);
        textLayoutParams.width = (int)(BIRTHDAY_CARD_NAME_WIDTH_RATIO * layoutParams.width);
        textLayoutParams.setMarginStart((int)(BIRTHDAY_CARD_NAME_MARGIN_START_RATIO * layoutParams.width));
        mNameInSmallBCard.setLayoutParams(textLayoutParams);
    }

    public void pauseSmallBCardAnimation() {
        mSmallBCardAnimationIsRunning = false;
        if (mSmallBCardHandler != null) {
            mSmallBCardHandler.removeCallbacks(mSmallBCardAnimTask);
        }
        if (mSmallBCardContainer != null) {
            mSmallBCardContainer.clearAnimation();
            mSmallBCardContainer.setVisibility(View.GONE);
        }
    }

    public void runSmallBCardAnimation() {
        if (mSmallBCardAnimationIsRunning) {
            return;
        }
        // Drops an earlier pending task before posting a new one so at most one start is queued;
        // the running flag is only set when the animation actually starts.
        mSmallBCardHandler.removeCallbacks(mSmallBCardAnimTask);
        mSmallBCardAnimTask = new SmallBCardAnimTask();
        mSmallBCardHandler.postDelayed(mSmallBCardAnimTask, 100);
    }

    public void setUserName(String name) {
        if (mNameInSmallBCard != null && mSmallBCardImage != null) {
            // A null name is shown as an empty string in both the text and the spoken description.
            String shownName = name != null ? name : "";
            mNameInSmallBCard.setText(mContext.getString(R.string.to_birthday, shownName));
            mSmallBCardImage.setContentDescription(mContext.getString(R.string.to_birthday, shownName) + ", " +
                    mContext.getString(R.string.birthday_card));
        }
    }

    /**
     * A task for {@link #mSmallBCardAnimTask} to run animation cards
     */
    public class SmallBCardAnimTask implements Runnable {

        @Override
        public void run() {
            mSmallBCardContainer.setVisibility(View.VISIBLE);
            Animation cardAnim = AnimationUtils.loadAnimation(mContext, R.anim.small_bcard_anim);
            cardAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Setting the flag here rather than when posting means a call made during the
                    // 100 ms delay still reposts the task.
                    mSmallBCardAnimationIsRunning = true;
                    KidsLog.i(TAG, "onAnimationStart");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clears the finished animation and lets the next run start.
                    mSmallBCardContainer.clearAnimation();
                    mSmallBCardAnimationIsRunning = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            mSmallBCardContainer.startAnimation(cardAnim);
        }
    }
}
