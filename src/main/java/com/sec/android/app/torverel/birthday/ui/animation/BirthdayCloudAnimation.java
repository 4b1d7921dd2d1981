/*
 * Loads two view animations from XML resources in the constructor and sets each one up so the
 * animated view keeps its final frame and a sound plays when it starts. Callers then pass a cloud
 * image or a large card container to the matching start method. The same Animation objects are
 * reused on every start, so the fill and listener settings made here apply to each run.
 */
package com.sec.android.app.torverel.birthday.ui.animation;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.VisibleForTesting;

import com.sec.android.app.torverel.R;
import com.sec.garririo.device.concrete.SoundManager;

public class BirthdayCloudAnimation {

    private Context mContext;

    private Animation mCloudAnimation;
    private Animation mLargeBCardAppearAnimation;

    /**
     * Both setters run right after loading, so fill and sound behaviour is in place before any
     * start call.
     */
    public BirthdayCloudAnimation(Context context) {
        mContext = context;
        mCloudAnimation = AnimationUtils.loadAnimation(mContext, R.anim.bounce_cloud);
        mLargeBCardAppearAnimation = AnimationUtils.loadAnimation(mContext, R.anim.large_birthday_card_appear_anim);

        setCloudAnimation();
        setLargeBCardAppearAnimation();
    }

    @VisibleForTesting
    public void setCloudAnimation() {
        if (mCloudAnimation != null) {
            // Fill has to be enabled for setFillAfter to take effect, so the view stays at the
            // animation's end state instead of snapping back.
            mCloudAnimation.setFillEnabled(true);
            mCloudAnimation.setFillAfter(true);
            mCloudAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The sound is tied to the start callback, so it plays once per
                    // startCloudAnimation call, not at load time.
                    SoundManager.getInstance().play(R.raw.new_card_open);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    @VisibleForTesting
    public void setLargeBCardAppearAnimation() {
        if (mLargeBCardAppearAnimation != null) {
            mLargeBCardAppearAnimation.setFillEnabled(true);
            mLargeBCardAppearAnimation.setFillAfter(true);
            // Same setup as setCloudAnimation with a different sound clip; calling either setter
            // again replaces the previous listener.
            mLargeBCardAppearAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    SoundManager.getInstance().play(R.raw.new_card);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Does nothing if the view or the animation is null, so callers need no checks.
     */
    public void startCloudAnimation(ImageView cloudImageView) {
        if (mCloudAnimation != null && cloudImageView != null) {
            cloudImageView.startAnimation(mCloudAnimation);
        }
    }

    public void startLargeBCardAppearAnimation(ViewGroup largeBCard) {
        if (mLargeBCardAppearAnimation != null && largeBCard != null) {
            largeBCard.startAnimation(mLargeBCardAppearAnimation);
        }
    }
}
