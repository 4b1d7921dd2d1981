/*
 * Runs one shared shine animation and draws it on the gift images of packed cells on the pager's
 * current page. The animator's progress callbacks invalidate those cells, but only while the pager
 * is idle. A scroll stops the animator, and settling back to idle prepares the cells and starts it
 * again. Both paths find the page through notifyViews, which looks up the view tagged with the
 * current item index, so pages must be tagged with their position. prepareView lets a newly bound
 * cell pick up the shine drawable.
 */
package com.sec.android.app.torverel.apps.adapters.page;

import android.content.res.Resources;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.samsung.android.utils.ResourcesUtils;
import com.samsung.animationengine.core.model.data.AnimationData;
import com.samsung.animationengine.core.model.data.AnimationDataFactory;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.apps.PageLayout;
import com.sec.android.app.torverel.apps.animation.DrawablesAnimator;
import com.sec.android.app.torverel.apps.animation.DrawablesAnimator.OnDrawableAnimationChangedListener;

/**
 * It controls animation related settings of cell view.
 * It manages animation playing and stop through ViewPager states.
 * It only operates on the cells of the current page.
 */
public class CellShineAnimationController extends OnDrawableAnimationChangedListener implements ViewPager.OnPageChangeListener {

    private final ViewPager mViewPager;
    private final DrawablesAnimator mShineAnimator;
    /**
     * Last scroll state seen; each new state is compared with it to detect leaving or returning to
     * idle.
     */
    private int mViewPagerState = ViewPager.SCROLL_STATE_IDLE;

    public CellShineAnimationController(ViewPager viewPager) {
        Resources resources = viewPager.getResources();

        mViewPager = viewPager;
        mShineAnimator = createShineAnimator(resources);
        mShineAnimator.setListener(this);
    }

    private DrawablesAnimator createShineAnimator(Resources resources) {
        AnimationData animationData = AnimationDataFactory.create(resources, R.raw.rc);
        float pivot = ResourcesUtils.getFloatValue(resources, R.dimen.apps_shine_animator_pivot);

        DrawablesAnimator shineAnimator = new DrawablesAnimator(resources, animationData, new ShineDrawableProvider(resources), pivot, 0f, 0f);
        shineAnimator.setRepeatCount(1);

        return shineAnimator;
    }

    private void notifyViews(ViewWiseOperation operation) {
        // The page is found by a tag equal to the current item index; a missing page or page
        // layout makes the call a no-op.
        View view = mViewPager.findViewWithTag(mViewPager.getCurrentItem());
        if (view != null) {
            PageLayout pageLayout = (PageLayout) view.findViewById(R.id.app_page_layout);
            if (pageLayout != null) {
                for (int i = 0; i < pageLayout.getAppCount(); i++) {
                    operation.operate(pageLayout.getAppCellView(i), mShineAnimator.getDrawable());
                }
            }
        }
    }

    @Override
    public void onAnimationProgressChanged(float progress) {
        // Progress during a scroll is ignored, so cells are redrawn only while the page is still.
        if (mViewPagerState == ViewPager.SCROLL_STATE_IDLE) {
            notifyViews(ViewWiseOperation.NOTIFY_ANIMATION_VIEW);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only edges matter: dragging to settling changes nothing, settling to idle restarts the
        // shine, and idle to dragging stops it.
        if (mViewPagerState != ViewPager.SCROLL_STATE_IDLE && state == ViewPager.SCROLL_STATE_IDLE) {
            startAnimation();
        } else if (mViewPagerState == ViewPager.SCROLL_STATE_IDLE && state != ViewPager.SCROLL_STATE_IDLE) {
            mShineAnimator.stop();
        }

        mViewPagerState = state;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    public void prepareView(AppCellView view) {
        view.prepareForAnimation(mShineAnimator.getDrawable());
    }

    public void startAnimation() {
        // Cells are prepared before the animator starts, so each already holds the shine drawable
        // when the first progress tick invalidates it.
        notifyViews(ViewWiseOperation.PREPARE_FOR_ANIMATION);

        // The isStarted guard keeps repeated idle transitions from restarting a shine that is
        // still running.
        if (!mShineAnimator.isStarted()) {
            mShineAnimator.start();
        }
    }
}
