/*
 * Watches touches and page changes on the apps ViewPager. It stretches the current page's grid
 * when the user drags past an edge, springs it back afterwards, and opens the content page after a
 * long enough pull from the edge that leads to it. onTouch measures the horizontal distance from
 * the first move position. setDraggingDirection decides from page position and content-page
 * availability which way stretching is allowed, and doStretchingAction applies it through
 * stretchItem while recording the amount in mTotalOverScroll. When the pager goes idle on the page
 * it was dragged from, the bounce animator runs that amount back to zero, calling stretchItem on
 * each frame.
 */
package com.sec.android.app.torverel.apps.ui;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.viewpager.widget.ViewPager;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.apps.ui.abst.IAppsViewEventListener;
import com.sec.garririo.device.concrete.SoundManager;
import com.sec.garririo.utils.KidsLog;

public class AppsViewEventListener implements ViewPager.OnPageChangeListener, View.OnTouchListener {
    private static final String TAG = AppsViewEventListener.class.getSimpleName();

    /**
     * Minimum finger travel in pixels, measured on release, that opens the content page.
     */
    private static final float THRESHOLD_VALUE_FOR_DRAG_ACTION = 200.0f;
    /**
     * Stretch strength per pixel of drag: a delta of 150 shifts the grid by 4.5 pixels and changes
     * its scale by 0.015.
     */
    private static final float TRANSLATION_KOEF = 0.03f;
    private static final float SCALE_KOEF = 0.0001f;

    /**
     * Page count; the edge tests treat mViewPagerSize - 1 as the last page, and the default 0
     * counts as a single page.
     */
    private int mViewPagerSize;
    /**
     * Signed drag amount currently applied as a stretch, or 0 when none; the bounce starts from
     * this value.
     */
    private int mTotalOverScroll;
    private IAppsViewEventListener mListener;
    private ValueAnimator mAnimator;
    /**
     * Page that was current when dragging began, compared on idle so that a page change skips the
     * bounce.
     */
    private int mCurrentPage;
    private DraggingDirection mCurrentDragging = DraggingDirection.DRAGGING_NONE;
    /**
     * X of the first move event of the gesture; 0 means no gesture is in progress, and it is reset
     * to 0 on release or cancel.
     */
    private float mStartX = 0;
    private boolean mIsRtl;

    public AppsViewEventListener(@NonNull IAppsViewEventListener listener, boolean isRtl) {
        mListener = listener;
        mAnimator = createBounceAnimator();
        mIsRtl = isRtl;
    }

    /**
     * Animator that eases an overscroll value back to 0 over 600 ms; its values are set just
     * before each start or end.
     */
    private ValueAnimator createBounceAnimator() {
        ValueAnimator animator = ValueAnimator.ofInt();
        animator.setDuration(600);
        animator.setInterpolator(new TimeInterpolator() {
            TimeInterpolator accelerate = new AccelerateInterpolator(0.75f);
            TimeInterpolator bounce = new BounceInterpolator();

            @Override
            public float getInterpolation(float input) {
                // Feeding the accelerated time into the bounce curve makes the motion speed up
                // before the rebounds near the end.
                return bounce.getInterpolation(accelerate.getInterpolation(input));
            }
        });
        animator.addUpdateListener(valueAnimator -> {
            int value = (int) valueAnimator.getAnimatedValue();
            // Each frame stores the value so a later start or end continues from it, and negative
            // values stretch in the left-moving form.
            mTotalOverScroll = value;
            stretchItem(value, value < 0);
            mListener.getViewPager().invalidate();
        });
        return animator;
    }

    /**
     * Applies the stretch allowed by mCurrentDragging; mTotalOverScroll stays 0 when the drag
     * points the other way, so releasing then gives no bounce. For DRAGGING_RIGHT with delta 150
     * the stretch is applied and 150 is kept; with delta -30 nothing is applied and 0 is kept.
     */
    private void doStretchingAction(float delta) {
        mTotalOverScroll = 0;
        switch (mCurrentDragging) {
            case DRAGGING_BOTH:
                stretchItem(delta, delta <= 0.0f);
                break;
            case DRAGGING_RIGHT:
                if (delta > 0.0f) {
                    stretchItem(delta, false);
                } else {
                    return;
                }
                break;
            case DRAGGING_LEFT:
                if (delta < 0.0f) {
                    stretchItem(delta, true);
                } else {
                    return;
                }
                break;
            default:
                return;
        }
        mTotalOverScroll = (int) delta;
    }

    @VisibleForTesting
    public enum DraggingDirection {
        DRAGGING_LEFT,
        DRAGGING_RIGHT,
        DRAGGING_BOTH,
        DRAGGING_NONE
    }

    /**
     * delta is start X minus current X, so a finger moving left gives a positive delta. Without a
     * content page, the first page allows a negative delta, the last page a positive one, a lone
     * page both, and middle pages none. With a content page, stretching is only allowed on the
     * opposite edge: a positive delta on the last page in left-to-right layouts, or a negative
     * delta on the first page in right-to-left, because the edge toward the content page is
     * handled on release.
     */
    private void setDraggingDirection(float delta) {
        mCurrentDragging = DraggingDirection.DRAGGING_NONE;
        if (!mListener.getIsContentPageAvailable()) {
            if (mViewPagerSize <= 1) {
                mCurrentDragging = DraggingDirection.DRAGGING_BOTH;
            } else if (mListener.getViewPager().getCurrentItem() == 0) {
                mCurrentDragging = DraggingDirection.DRAGGING_LEFT;
            } else if (mListener.getViewPager().getCurrentItem() == mViewPagerSize - 1) {
                mCurrentDragging = DraggingDirection.DRAGGING_RIGHT;
            }
        } else {
            if (delta > 0.0f && !mIsRtl && mListener.getViewPager().getCurrentItem() == mViewPagerSize - 1) {
                mCurrentDragging = DraggingDirection.DRAGGING_RIGHT;
            } else if (delta < 0.0f && mIsRtl && mListener.getViewPager().getCurrentItem() == 0) {
                mCurrentDragging = DraggingDirection.DRAGGING_LEFT;
            }
        }
    }

    /**
     * Runs the stored overscroll back to 0 through the update listener, which restretches the item
     * on each frame.
     */
    private void startBounceAnimation() {
        mAnimator.setIntValues(mTotalOverScroll, 0);
        mAnimator.start();
    }

    /**
     * end() jumps to the final value 0, so the update listener leaves the item unstretched without
     * bouncing.
     */
    private void stopBounceAnimation() {
        mAnimator.setIntValues(mTotalOverScroll, 0);
        mAnimator.end();
    }

    /**
     * Stretches the grid of the page tagged with the current item index, doing nothing while there
     * is no adapter or no such page. The scale grows in both directions. With translateValue 150
     * and not left moving, the scale is 1.015 about the right edge and the translation is -4.5.
     * With -150 and left moving, the scale is again 1.015 but about the left edge, and the
     * translation is 4.5.
     */
    private void stretchItem(float translateValue, boolean isLeftMoving) {
        if (mListener.getViewPager().getAdapter() == null) return;
        View view = mListener.getViewPager().findViewWithTag(mListener.getViewPager().getCurrentItem());
        if (view == null) return;

        View itemView = view.findViewById(R.id.gridView);
        // When the grid view is not there yet, a layout pass is requested instead.
        if (itemView == null) {
            mListener.getViewPager().requestLayout();
            return;
        }
        float regulated = translateValue * SCALE_KOEF;
        float scale;
        float pivotX;
        float translateX;
        if (isLeftMoving) {
            scale = 1 - regulated;
            pivotX = 0;
            translateX = -translateValue * TRANSLATION_KOEF;
        } else {
            scale = 1 + regulated;
            pivotX = itemView.getWidth();
            translateX = -(translateValue * TRANSLATION_KOEF);
        }
        itemView.setPivotX(pivotX);
        // Keeps a NaN or infinite scale from reaching the view; the pivot is set regardless.
        if (!Float.isNaN(scale) && !Float.isInfinite(scale)) {
            itemView.setTranslationX(translateX);
            itemView.setScaleX(scale);
        }
        mListener.getViewPager().requestLayout();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                // Bounces only when a stretch direction was active, something is still stretched
                // and the drag did not change pages.
                if (!mCurrentDragging.equals(DraggingDirection.DRAGGING_NONE) && mTotalOverScroll != 0
                        && mCurrentPage == mListener.getViewPager().getCurrentItem()) {
                    startBounceAnimation();
                    SoundManager.getInstance().play(R.raw.home_list_bounce);
                } else {
                    stopBounceAnimation();
                }
                mListener.playShineAnimation(true);
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                // Records the starting page for the idle check and hides the shine while dragging.
                mCurrentPage = mListener.getViewPager().getCurrentItem();
                mListener.playShineAnimation(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mListener.updatePageIconsAlpha(position);
        KidsLog.i(TAG, "onPageSelected : " + position);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float curX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The first move of a gesture fixes the start point, so delta is measured from
                // there rather than from the down event.
                if (mStartX == 0) {
                    mStartX = curX;
                }
                float delta = mStartX - curX;
                setDraggingDirection(delta);
                doStretchingAction(delta);
                break;
            case MotionEvent.ACTION_UP:
                if (mStartX != 0) {
                    // The edge that leads to the content page is the first page in left-to-right
                    // layouts and the last page in right-to-left. In left-to-right, starting at
                    // 100 and releasing at 350 gives 250 pixels, which is over 200, so the content
                    // page opens.
                    boolean atTheEdge = mIsRtl ?
                            mListener.getViewPager().getCurrentItem() == mViewPagerSize - 1
                            : mListener.getViewPager().getCurrentItem() == 0;
                    boolean shouldFinish = mIsRtl ?
                            mStartX - curX > THRESHOLD_VALUE_FOR_DRAG_ACTION
                            : curX - mStartX > THRESHOLD_VALUE_FOR_DRAG_ACTION;
                    if (atTheEdge && shouldFinish) {
                        mListener.launchContentPage();
                    }
                    mStartX = 0;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mStartX = 0;
                break;
        }
        return false;
    }

    /**
     * Must be kept current when the page count changes, because every edge check compares the
     * current item with it.
     */
    public void setViewPagerSize(int size) {
        mViewPagerSize = size;
    }
}
