/*
 * Drives a ViewPager of app pages for one tab: it collects the apps from its DAOs, hands them to a
 * pager adapter and reacts to drags at the pager's edges. When a drag starts on page 0, the
 * scroll-state listener either arms a rightward swipe that launches the configured zero-page
 * activity after 200 pixels, or arms an edge stretch. A drag on the last page also arms an edge
 * stretch. The touch listener turns finger movement into per-cell translation and scale through
 * stretchItem. When the pager goes idle, the bounce animator runs mTotalOverScroll back to zero
 * through the same method. A content observer refreshes badge counts and the adapter, and release
 * must be called to unregister it.
 */
package com.sec.android.app.torverel.apps;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.Toast;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.DefaultAppsLoader;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.apps.adapters.AppsTabPagerAdapter;
import com.sec.android.app.torverel.apps.adapters.ScrollBarIndicatorController;
import com.sec.android.app.torverel.apps.adapters.page.AppCellView;
import com.sec.android.app.torverel.apps.adapters.page.CellShineAnimationController;
import com.sec.android.app.torverel.apps.adapters.page.CellUnpackingAnimationController;
import com.sec.android.app.torverel.apps.adapters.page.OnPageChangeListenerSplitter;
import com.sec.android.app.torverel.apps.dataprovider.IKidsAppDao;
import com.sec.android.app.torverel.apps.model.db.BadgeCache;
import com.sec.android.app.torverel.apps.model.db.KidsProvider;
import com.sec.android.app.torverel.apps.model.db.WhiteListAppsDao;
import com.sec.android.app.torverel.sound.SoundScrollController;
import com.sec.android.app.torverel.util.SystemUtil;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.SettingsUtils;

import java.util.ArrayList;
import java.util.List;

class AppsController {
    private static final String TAG = AppsController.class.getSimpleName();
    /**
     * Pixels of cell shift per pixel of overscroll per column: an overscroll of 100 on column 2
     * moves that cell by 100 * 2 * 0.03 = 6 px.
     */
    private static final float TRANSLATION_KOEF = 0.03f;
    /**
     * Scale change per pixel of overscroll per stretch step: 100 px of overscroll with 3 steps
     * gives 100 * 3 * 0.0001 = 0.03, so a scale of 1.03.
     */
    private static final float SCALE_KOEF = 0.0001f;
    private static final int UNKNOWN_PAGE_POSITION = -1;
    private CellShineAnimationController mShineAnimationController;
    Context mContext;
    private Handler mHandler;
    private ContentObserver mBadgeObserver;
    BadgeCache mBadgeCache;
    final AppsTabPagerAdapter mAppsTabPagerAdapter;
    final ViewPager mViewPager;
    private final ScrollBarIndicatorController mScrollIndicator;
    private static final boolean SHOW_ALL_SYSTEM_APPS = false;
    ValueAnimator mAnimator;
    private final List mDaos = new ArrayList();
    /**
     * Last page reported by onPageSelected; updatePages uses it to restore the position after the
     * app list changes.
     */
    int mPagePosition = UNKNOWN_PAGE_POSITION;
    /**
     * Drag-mode flags set when a drag starts and cleared when the pager goes idle;
     * mIsZeroPageVisibility is read once from the shared zero-page settings.
     */
    boolean mIsDraggingToZeroPage = false, mIsStretching = false, mIsZeroPageVisibility = false;
    private ComponentName mZeroPageComponentName = null;
    /**
     * Zero means no start point yet, so the next touch event records its x; a touch exactly at x 0
     * therefore counts as unset.
     */
    float mStartX = 0;
    boolean mIsOverScrollLeft = false;
    boolean mIsOverScrollRight = false;
    SoundScrollController mSoundScrollController;

    /**
     * Signed overscroll in pixels; negative values mean the left edge is being stretched, positive
     * values the right edge, and the animator uses that sign to pick the edge.
     */
    int mTotalOverScroll;

    /**
     * Animates from the current overscroll down to 0; at 0 there is nothing to undo, so no
     * animation starts.
     */
    final void startBounceAnimation() {
        if (mTotalOverScroll != 0) {
            mAnimator.setIntValues(mTotalOverScroll, 0);
            mAnimator.start();
        }
    }

    /**
     * The sign of stretch_distance goes with isLeft: the left edge gets a negative distance, so
     * cells move right and grow. In portrait with distance -100, column 2 shifts by +6 px and
     * scales to 1 + 0.01 * 3 = 1.03, pivoting on its left edge. The right edge gets a positive
     * distance: column 0 shifts by -6 px and scales to 1.03 about its right edge.
     */
    final void stretchItem(float stretch_distance, boolean isLeft) {
        if (mViewPager.getAdapter() == null) {
            return;
        }
        // Finds the current page by a tag equal to its position index; if no view carries that
        // tag, nothing is stretched.
        View view = mViewPager.findViewWithTag(mViewPager.getCurrentItem());
        if (view == null) return;

        PageLayout mPageLayout = (PageLayout) view.findViewById(R.id.page_layout);
        if (mPageLayout != null) {
            int count = mPageLayout.getAppCount();
            // apps per row: 5 in landscape, 3 in portrait
            int appCountPerRow = SystemUtil.getDeviceWidth() > SystemUtil.getDeviceHeight() ? 5 : 3;
            for (int i = 0; i < count; ++i) {
                // Column comes from the cell index modulo cells per row; for example, index 7 in
                // portrait (3 per row) is column 1.
                int column = i % appCountPerRow, stretch_movement;
                AppCellView appCell = mPageLayout.getAppCellView(i);

                if (isLeft) {
                    stretch_movement = column + 1;
                    appCell.setTranslationX(-stretch_distance * column * TRANSLATION_KOEF);
                    appCell.setPivotX(0);
                    appCell.setScaleX(1 - SCALE_KOEF * stretch_distance * stretch_movement);
                } else {
                    stretch_movement = appCountPerRow - column;
                    appCell.setTranslationX(-stretch_distance * (appCountPerRow - 1 - column) * TRANSLATION_KOEF);
                    appCell.setPivotX(appCell.getWidth());
                    appCell.setScaleX(1 + SCALE_KOEF * stretch_distance * stretch_movement);
                }
            }
        }
        // Forces a relayout so the changed transforms show during the drag or animation frame.
        mViewPager.requestLayout();
    }

    /**
     * A 600 ms integer animator whose start and end values are set later by startBounceAnimation;
     * each frame reapplies the stretch for the animated overscroll.
     */
    private ValueAnimator createAnimator() {
        final ValueAnimator animator = ValueAnimator.ofInt();
        animator.setDuration(600);
        animator.setInterpolator(new TimeInterpolator() {
            TimeInterpolator mAccelerate = new AccelerateInterpolator(0.75f);
            TimeInterpolator mBounce = new BounceInterpolator();

            @Override
            public float getInterpolation(float input) {
                // Composes the two curves: progress is first accelerated, then the result is fed
                // into the bounce curve.
                return mBounce.getInterpolation(mAccelerate.getInterpolation(input));
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Writes the animated value back into mTotalOverScroll, so a touch that ends the
                // animator mid-way leaves the overscroll at the value last shown.
                mTotalOverScroll = (Integer) animator.getAnimatedValue();
                stretchItem(mTotalOverScroll, mTotalOverScroll < 0);
                mViewPager.invalidate();
            }
        });
        return animator;
    }

    @SuppressWarnings("unchecked")
    private List getAppsToShow(int tabPos) {
        List result = new ArrayList();
        for (IKidsAppDao dao : (List<IKidsAppDao>) mDaos) {
            List apps = dao.getAvailableKidsApps(tabPos);
            result.addAll(apps);
        }

        return result;
    }

    /**
     * The handler decides which thread runs onChange; the badge cache is refreshed there, and the
     * adapter refresh is posted to the pager's UI queue.
     */
    private void initBadgeObserver(Handler handler) {
        mBadgeObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                if (mBadgeCache != null) {
                    mBadgeCache.updateBadgeCounts();
                }
                if (mViewPager != null) {
                    mViewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mAppsTabPagerAdapter != null) {
                                mAppsTabPagerAdapter.notifyDataSetChanged();
                                mViewPager.invalidate();
                            }
                        }
                    });
                }
            }
        };
    }


    /**
     * The whitelist DAO is scoped to the current user id, so only that user's apps are listed.
     */
    private void initDaos(Context context) {
        ContentResolver resolver = context.getContentResolver();
        PackageManager pm = context.getPackageManager();
        WhiteListAppsDao whiteListAppsDao = new WhiteListAppsDao(
                context, resolver, pm, KidsProvider.getCurrentUserId(context));

        mDaos.add(whiteListAppsDao);
    }

    /**
     * Order matters here: the DAOs must exist before getAppsToShow runs, and the badge cache and
     * shine controller must exist before the adapter that receives them. A root view other than
     * apps_root throws IllegalArgumentException.
     */
    public AppsController(View rootView, int tabPos) {
        if (rootView.getId() != R.id.apps_root) {
            throw new IllegalArgumentException("support only R.id.apps_root in R.layout.apps_layout.xml");
        }

        // Keeps the application context, so launches need FLAG_ACTIVITY_NEW_TASK.
        mContext = rootView.getContext().getApplicationContext();
        initDaos(mContext);

        // Zero-page settings are copied once here; later changes to the shared values are not
        // picked up by this controller.
        setZeroPageInfo();

        mAnimator = createAnimator();
        mSoundScrollController = new SoundScrollController();
        mViewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        OnPageChangeListenerSplitter listener = new OnPageChangeListenerSplitter();
        mViewPager.addOnPageChangeListener(listener);
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                // A new touch stops any running bounce so stretching resumes from the finger
                // position.
                if (mAnimator.isStarted()) {
                    mAnimator.end();
                }
                // In zero-page mode, the first event records the start. Moving left of the start
                // cancels the mode, and moving more than 200 px right launches the zero page once
                // and clears the flag.
                if (mIsDraggingToZeroPage) {
                    if (mStartX == 0) {
                        mStartX = ev.getX();
                    } else {
                        float swipeDistance = ev.getX() - mStartX;
                        if (swipeDistance < 0) {
                            mIsDraggingToZeroPage = false;
                        } else if (swipeDistance > 200) {
                            launchZeroPage();
                            mIsDraggingToZeroPage = false;
                        }
                    }
                }
                // Here swipeDistance is start minus current x: starting at 300 and moving to 420
                // gives -120. On the left edge that calls stretchItem(-120, true) and stores -120
                // for the later bounce.
                if (mIsStretching) {
                    mSoundScrollController.overScroll(true);
                    if (mStartX == 0) {
                        mStartX = ev.getX();
                    } else {
                        float swipeDistance = mStartX - ev.getX();
                        if (mIsOverScrollLeft && swipeDistance < 0) {
                            stretchItem(swipeDistance, true);
                            mSoundScrollController.processScroll();
                            mTotalOverScroll = (int) swipeDistance;
                        } else if (mIsOverScrollRight && swipeDistance > 0) {
                            stretchItem(swipeDistance, false);
                            mSoundScrollController.processScroll();
                            mTotalOverScroll = (int) swipeDistance;
                        }
                    }
                }
                // Returns false so the ViewPager still receives and handles every touch.
                return false;
            }
        });
        listener.addListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Settling on a page cancels any stretch, so the idle handler will not bounce.
                mPagePosition = i;
                mIsStretching = false;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

                switch (i) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // After a stretch, the bounce starts from the stored overscroll and the
                        // scroll sound stops. Every drag flag and the start x are then reset, so
                        // the next drag re-evaluates which edge it is on.
                        if(mIsStretching) {
                            startBounceAnimation();
                            mSoundScrollController.stopScroll();
                            stretchItem(1, true);
                        }
                        mIsDraggingToZeroPage = false;
                        mIsStretching = false;
                        mStartX = 0;
                        mIsOverScrollLeft = false;
                        mIsOverScrollRight = false;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        // On page 0, a visible zero page whose setting equals 1 takes the drag;
                        // otherwise the left edge stretches. With a single page, both this and the
                        // last-page check apply.
                        if (mViewPager.getCurrentItem() == 0) {
                            if (mIsZeroPageVisibility && KidsProvider.getZeroPageSettings(mContext) == 1) {
                                mIsDraggingToZeroPage = true;
                            } else {
                                mIsOverScrollLeft = true;
                                mIsStretching = true;
                            }
                        }
                        if (mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1) {
                            mIsOverScrollRight = true;
                            mIsStretching = true;
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // The badge counts are filled before the adapter is built, so the first pages show them.
        mBadgeCache = new BadgeCache(mContext.getApplicationContext());
        mBadgeCache.updateBadgeCounts();

        mHandler = new Handler();
        initBadgeObserver(mHandler);
        // Registered with notifyForDescendants true, so changes to any URI under BADGE_URI trigger
        // a refresh.
        if (mBadgeObserver != null) {
            mContext.getContentResolver().registerContentObserver(BadgeCache.BADGE_URI, true, mBadgeObserver);
        }

        CellUnpackingAnimationController unpackingAnimationController = new CellUnpackingAnimationController(mContext.getResources());
        mShineAnimationController = new CellShineAnimationController(mViewPager);
        listener.addListener(mShineAnimationController);

        mAppsTabPagerAdapter = new AppsTabPagerAdapter(unpackingAnimationController, mShineAnimationController, getAppsToShow(tabPos), mContext);
        mViewPager.setAdapter(mAppsTabPagerAdapter);
        // Opens at the adapter's start position, which need not be page 0.
        mViewPager.setCurrentItem(mAppsTabPagerAdapter.getStartPosition());
        mScrollIndicator = new ScrollBarIndicatorController((ViewGroup) rootView.findViewById(R.id.scroll_indicator), mViewPager);
        listener.addListener(mScrollIndicator);
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void goToFirstPage() {
        mViewPager.setCurrentItem(0);
    }

    /**
     * Afterwards mContext is null, so launching or refreshing through this controller must not
     * happen after release.
     */
    public void release() {
        ContentResolver r = mContext.getContentResolver();
        if (mBadgeObserver != null) {
            r.unregisterContentObserver(mBadgeObserver);
        }
        mBadgeObserver = null;
        mHandler = null;
        mContext = null;
    }

    public void startAnimation() {
        mShineAnimationController.startAnimation();
    }

    /**
     * An empty list only hides the pager, and the adapter keeps its old apps. Otherwise the last
     * selected page is restored if it is still in range: with page 3 selected and 3 pages left, 3
     * is not below 3, so the pager falls back to the start position.
     */
    public void updatePages(int tabPos) {
        List newApps = getAppsToShow(tabPos);
        if (newApps.size() == 0) {
            if (mViewPager != null) {
                mViewPager.setVisibility(View.GONE);
            }
        } else {
            if (mAppsTabPagerAdapter != null && mViewPager != null) {
                mViewPager.setVisibility(View.VISIBLE);
                mAppsTabPagerAdapter.setApps(newApps);
                if (mPagePosition != UNKNOWN_PAGE_POSITION && mPagePosition < mAppsTabPagerAdapter.getCount()) {
                    mViewPager.setCurrentItem(mPagePosition);
                    mScrollIndicator.reInitController(mPagePosition);
                } else {
                    mViewPager.setCurrentItem(mAppsTabPagerAdapter.getStartPosition());
                    mScrollIndicator.initController();
                }
            }
        }
    }

    /**
     * The analytics event is logged on every call, because
     * startActivityWithTransitionForContentPage catches all launch exceptions itself.
     */
    final void launchZeroPage() {
        Intent intent = new Intent();
        intent.setComponent(mZeroPageComponentName);
        intent.setAction(Intent.ACTION_MAIN);
        startActivityWithTransitionForContentPage(intent, true);
        SALogUtil.insertSALog("101", "1012");
    }

    private void setZeroPageInfo() {
        // The shared zero-page record is read under its lock, and the finally block releases the
        // lock even if reading throws.
        DefaultAppsLoader.SWIPE_RIGHT_TO_LAUNCH_APP_LOCK.lock();
        try {
            // With no shared record, the defaults stay: not visible and no component.
            if (DefaultAppsLoader.SWIPE_RIGHT_TO_LAUNCH_APP != null) {
                mIsZeroPageVisibility = DefaultAppsLoader.SWIPE_RIGHT_TO_LAUNCH_APP.visibility;
                mZeroPageComponentName = DefaultAppsLoader.SWIPE_RIGHT_TO_LAUNCH_APP.component;
            }
        } finally {
            DefaultAppsLoader.SWIPE_RIGHT_TO_LAUNCH_APP_LOCK.unlock();
        }
    }

    /**
     * Adds new-task flags, asks for landscape on tablets and portrait otherwise through an extra,
     * and picks the slide animation pair by isPageSwipe. Failures are handled by exception type.
     */
    private void startActivityWithTransitionForContentPage(Intent intent, boolean isPageSwipe) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        if (SettingsUtils.isTablet(mContext)) {
            intent.putExtra("SCREEN_ORIENTATION", ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            intent.putExtra("SCREEN_ORIENTATION", ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        ActivityOptions options = null;

        try {
            if (isPageSwipe) {
                options = ActivityOptions.makeCustomAnimation(mContext, R.anim.slide_enter, R.anim.slide_left_inner);
            } else {
                options = ActivityOptions.makeCustomAnimation(mContext, R.anim.slide_left_outer, R.anim.slide_exit);
            }
            mContext.startActivity(intent, options.toBundle());
            // This static flag is cleared only after startActivity returns without throwing.
            AppsActivity.sAppsSectionLaunchAllowed = false; // Forbid launching once
        } catch (ActivityNotFoundException e) {
            // A missing activity leads to this app's installer activity, which receives the failed
            // component under key_package_name and uses the same transition options.
            KidsLog.e(TAG, "Unable to launch. intent=" + intent, e);
            Intent installerIntent = new Intent();
            installerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            installerIntent.setComponent(new ComponentName(
                    "com.sec.android.app.torverel",
                    "com.sec.android.app.torverel.contentpage.ContentPageInstallerActivity"));
            installerIntent.putExtra("key_package_name", intent.getComponent());
            mContext.startActivity(installerIntent, options.toBundle());

        } catch (SecurityException e) {
            // Without permission to launch, the user sees the not-exist toast and the log asks for
            // a MAIN intent-filter or an exported activity.
            Toast.makeText(mContext, R.string.app_not_exist, Toast.LENGTH_SHORT).show();
            KidsLog.e(TAG, "TorveRel does not have the permission to launch " + intent +
                    ". Make sure to create a MAIN intent-filter for the corresponding activity " +
                    "or use the exported attribute for this activity.  intent=" + intent, e);
        } catch (Exception e) {
            // Any other launch failure gets the same toast and is logged with the intent.
            Toast.makeText(mContext, R.string.app_not_exist, Toast.LENGTH_SHORT).show();
            KidsLog.e(TAG, "Unable to launch. intent=" + intent, e);
        }
    }
}
