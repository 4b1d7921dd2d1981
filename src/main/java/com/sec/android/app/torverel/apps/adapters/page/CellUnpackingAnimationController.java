/*
 * Plays a gift-unpacking animation over an app cell and then reveals the app's real icon and
 * label. The constructor builds one DrawablesAnimator from a raw animation resource, with
 * drawables from UnpackDrawableProvider, and every call to startUnpackingAnimation shares that
 * animator and its drawable. Each start first cancels any running run, so only one cell animates
 * at a time; past halfway, or on cancel, the cell is revealed and the app marked unpacked.
 */
package com.sec.android.app.torverel.apps.adapters.page;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.utils.Should;
import com.samsung.animationengine.core.DrawableProvider;
import com.samsung.animationengine.core.model.data.AnimationData;
import com.samsung.animationengine.core.model.data.AnimationDataFactory;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.apps.animation.DrawablesAnimator;
import com.sec.android.app.torverel.apps.animation.DrawablesAnimator.OnDrawableAnimationChangedListener;
import com.sec.android.app.torverel.apps.model.db.KidsApp;
import com.sec.android.app.torverel.util.SystemUtil;

import java.util.HashMap;
import java.util.Map;

public class CellUnpackingAnimationController {

    private final Drawable mGiftDrawable;

    private final DrawablesAnimator mUnpackingAnimator;

    public CellUnpackingAnimationController(final Resources res) {
        Should.beNotNull(res, String.format("Resources object must be supplied to %s constructor", CellUnpackingAnimationController.class.getSimpleName()));

        mUnpackingAnimator = createGiftUnpackAnimator(res);
        // Full-size gift bitmap for cells still packed; unlike the copies in
        // UnpackDrawableProvider it is not scaled to the device width.
        mGiftDrawable = new BitmapDrawable(res, BitmapFactory.decodeResource(res, R.drawable.app_icon_gift));
    }

    private DrawablesAnimator createGiftUnpackAnimator(final Resources res) {
        AnimationData anim = AnimationDataFactory.create(res, R.raw.setup_unpack_icon);

        // The offset scale and the two padding values are handed straight to the animation model.
        return new DrawablesAnimator(res, anim, new UnpackDrawableProvider(res), 1.0f, -170, -150);
    }

    Drawable getGiftDrawable() {
        return mGiftDrawable;
    }

    void startUnpackingAnimation(final ImageView animationIcon, final ImageView cellIcon, final TextView cellDescription, final Drawable iconDrawable,
                                 final KidsApp app) {
        animationIcon.setImageDrawable(mUnpackingAnimator.getDrawable());

        // The cast requires the overlay's parent to be a RelativeLayout; setting the params back
        // makes the view request a new layout.
        RelativeLayout.LayoutParams animationIconLayoutParams = (RelativeLayout.LayoutParams) animationIcon.getLayoutParams();

        animationIcon.setLayoutParams(animationIconLayoutParams);
        animationIcon.setVisibility(View.VISIBLE);
        cellIcon.setVisibility(View.GONE);

        // Cancelling first fires the previous run's cancel callback, which finalizes the cell that
        // was animating, and leaves the animator stopped so start installs this new listener
        // instead of keeping the old one.
        mUnpackingAnimator.stop();
        mUnpackingAnimator.start(new OnDrawableAnimationChangedListener() {


            @Override
            public void onAnimationProgressChanged(final float progress) {

                // Reveal the app icon once the animation is past the threshold
                if (progress > APP_ICON_VISIBILITY_THRESHOLD) {

                    // Progress is the elapsed fraction of the run, so 0.5 is half the duration;
                    // every later progress report calls this again.
                    finalizeAnimation();
                }
            }


            @Override
            public void onAnimationCancel() {
                finalizeAnimation();
            }


            @Override
            public void onAnimationFinished() {

                // The overlay is hidden only at the very end, after the real icon has been visible
                // beneath it since the halfway point.
                animationIcon.setVisibility(View.INVISIBLE);
                cellIcon.setContentDescription(app.getTitle());
                cellIcon.requestFocus();
            }


            private void finalizeAnimation() {

                cellIcon.setImageDrawable(iconDrawable);
                cellIcon.setVisibility(View.VISIBLE);
                cellDescription.setVisibility(View.VISIBLE);
                app.setUnpacked(true);
            }


            // Fraction of elapsed time after which the real icon appears.
            private static final float APP_ICON_VISIBILITY_THRESHOLD = 0.5f;
        });
    }

    /**
     * Supplies the animation engine with square, width-scaled gift and white-circle drawables
     * looked up by alias name.
     */
    static class UnpackDrawableProvider implements DrawableProvider {

        private Map mAliasMap;
        private Resources mRes;

        private static final String GIFT_ANIMATION_NAME = "app_icon_gift";
        private static final String WHITE_CIRCLE_ANIMATION_NAME = "white_circle";

        UnpackDrawableProvider(Resources res) {
            super();

            mAliasMap = new HashMap();
            this.mRes = res;

            createAliases();
        }


        private void createAliases() {

            TypedValue tv = new TypedValue();
            mRes.getValue(com.sec.android.app.torverel.R.dimen.drag_bounding_box_size_factor, tv, true);
            float factor = tv.getFloat();
            // Edge length in pixels is the dimension factor times the device width, e.g. 0.2 ×
            // 1080 = 216, so both bitmaps scale to 216 by 216; a size of zero or less leaves the
            // map empty.
            int size = (int) (factor * SystemUtil.getDeviceWidth());

            if (size > 0) {
                try {
                    Bitmap giftBmp = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mRes, R.drawable.app_icon_gift), size, size, true);
                    Drawable giftDrawable = new BitmapDrawable(mRes, giftBmp);

                    Bitmap whiteCircleBmp = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mRes, R.drawable.white_circle), size, size, true);
                    Drawable whiteCircleDrawable = new BitmapDrawable(mRes, whiteCircleBmp);

                    mAliasMap.put(GIFT_ANIMATION_NAME, giftDrawable);
                    mAliasMap.put(WHITE_CIRCLE_ANIMATION_NAME, whiteCircleDrawable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        @Override
        public Pair getDrawableAndPivot(String alias) {

            // Unknown aliases, and all aliases when createAliases stored nothing, return null;
            // known ones pair the drawable with a null pivot.
            return mAliasMap.containsKey(alias) ? new Pair(mAliasMap.get(alias), null) : null;
        }
    }
}
