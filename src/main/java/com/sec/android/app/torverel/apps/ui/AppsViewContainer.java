/*
 * Binds the apps home screen views found under one anchor view: a paged grid of app icons, a row
 * of page indicator icons, a hotseat row, a store page icon and two animations. The constructor
 * looks up each view, attaches the pager adapter and one listener that takes both touch and
 * page-change events, then sizes the hotseat, bottom panel and indicator row from screen-size
 * fractions. initApps gives the model list to the adapter and the hotseat, rebuilds one indicator
 * per page and passes the indicator count to the listener. Lookups by package name search the
 * hotseat before the pager pages. In right-to-left mode, page positions are mirrored against
 * indicator order.
 */
package com.sec.android.app.torverel.apps.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.viewpager.widget.ViewPager;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.apps.ui.abst.IAppsContract;
import com.sec.android.app.torverel.apps.ui.abst.IAppsViewEventListener;
import com.sec.android.app.torverel.apps.ui.animation.CrocroAnimation;
import com.sec.android.app.torverel.apps.ui.animation.SmallBCardAnimation;
import com.sec.android.app.torverel.common.sa.SamsungAccountManager;
import com.sec.android.app.torverel.common.ui.KidsViewPager;
import com.sec.android.app.torverel.common.utils.BirthdayManager;
import com.sec.android.app.torverel.common.utils.ContentAppLoader;
import com.sec.android.app.torverel.common.utils.ContextUtils;
import com.sec.android.app.torverel.common.utils.DateUtils;
import com.sec.android.app.torverel.common.utils.DeviceIdManager;
import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.SamsungKidsUtils;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;
import com.sec.garririo.utils.KidsLog;

import java.util.List;

public class AppsViewContainer implements IAppsViewEventListener {
    private static final String TAG = "AppsViewContainer";
    /**
     * Set in the full constructor; initApps creates a new one only when this is still null, as
     * after the no-argument constructor.
     */
    private AppsPagerAdapter mPagerAdapter;
    private KidsViewPager mViewPager;
    private View mBottomPanel;
    private RelativeLayout mBottomIndicatorLayout;
    private Context mContext;
    private IAppsContract.Presenter mPresenter;
    private ViewGroup mAppsPageIconContainer;
    /**
     * When true, page position p pairs with indicator child count - 1 - p, so the first page sits
     * at the highest pager position.
     */
    private boolean mIsRtl;
    /**
     * Built with this container, it gets both the pager's touches and its page changes, and
     * initApps tells it how many pages there are.
     */
    private AppsViewEventListener mViewEventListener;
    private ImageView mStorePageIcon;
    private CrocroAnimation mCrocroAnimation;
    private SmallBCardAnimation mSmallBCardAnimation;
    private HotseatContainer mHotseatContainer;

    /**
     * Leaves every field null, so most methods below either return early or would fail on a null
     * field.
     */
    @VisibleForTesting
    public AppsViewContainer() {

    }
    @SuppressLint("ClickableViewAccessibility")
    public AppsViewContainer(@NonNull Context context, @NonNull IAppsContract.Presenter presenter,
                             @NonNull View anchorView, boolean isRtl) {
        mContext = context;
        mPresenter = presenter;
        mIsRtl = isRtl;
        mViewPager = anchorView.findViewById(R.id.viewPager);
        mBottomPanel = anchorView.findViewById(R.id.apps_bottom_panel);
        mBottomIndicatorLayout = anchorView.findViewById(R.id.apps_bottom_indicator_layout);
        mAppsPageIconContainer = anchorView.findViewById(R.id.apps_page_indicator);
        // The adapter is stored and attached in one step; initApps later fills this same instance
        // with the app list.
        mViewPager.setAdapter(mPagerAdapter = new AppsPagerAdapter(mContext, mIsRtl));

        mViewEventListener = new AppsViewEventListener(this, mIsRtl);
        mViewPager.setOnTouchListener(mViewEventListener);
        mViewPager.addOnPageChangeListener(mViewEventListener);

        mStorePageIcon = anchorView.findViewById(R.id.apps_page_store_icon);

        mCrocroAnimation = new CrocroAnimation(mContext, anchorView, mIsRtl);
        // The animation is tied to the id of the user who is current when the container is built.
        mSmallBCardAnimation = new SmallBCardAnimation(mContext, anchorView,
                CurrentUserMgr.getInstance().getCurrentUser().getId());
        mHotseatContainer = anchorView.findViewById(R.id.hotseat_container);

        // AUTO lets the system decide whether the pager and bottom panel are reported to
        // accessibility services.
        mViewPager.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        mBottomPanel.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        // Runs last because the three layout helpers read mHotseatContainer, mBottomPanel and
        // mBottomIndicatorLayout, which are assigned above.
        initLayout();
    }

    /**
     * Finds which indicator was tapped and moves the pager there. Child 0 goes through
     * moveToFirstPage, so in RTL it lands on the last position. Other indicators are scanned from
     * index 1 below pageCount. Example: 4 pages in RTL and a tap on indicator 1 select position 4
     * - 1 - 1 = 2.
     */
    private void doClickEventForPageIcon(int pageCount, View v) {
        if (mViewPager == null) {
            return;
        }
        if (mAppsPageIconContainer.getChildAt(0).equals(v)) {
            moveToFirstPage();
        } else {
            int i = 1;

            while (i < pageCount) {
                if (mAppsPageIconContainer.getChildAt(i).equals(v)) {
                    mViewPager.setCurrentItem(mIsRtl ? mAppsPageIconContainer.getChildCount() - 1 - i : i);
                    break;
                }
                i++;
            }
        }
    }

    /**
     * Empty or null keys match nothing. The hotseat is searched before the pager, so if a key
     * matches in both, the hotseat view is returned.
     */
    private AppsItemView getAppItemViewBy(String key, AppsItemView.COMPARE_TYPE type) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (mHotseatContainer != null) {
            AppsItemView appsItemView = getHotseatAppsItemView(key, type);
            if (appsItemView != null) {
                return appsItemView;
            }
        }
        if (mViewPager != null) {
            return getHomeAppsItemView(key, type);
        }
        return null;
    }

    private AppsItemView getAppsItemViewInHotseat(int index) {
        // Each hotseat child is expected to be a LinearLayout whose first child carries the
        // AppsItemView as its tag.
        return (AppsItemView) ((LinearLayout) mHotseatContainer.getChildAt(index)).getChildAt(0).getTag();
    }

    private AppsItemView getHomeAppsItemView(String key, AppsItemView.COMPARE_TYPE type) {
        // Only the pages that are currently pager children are searched, and each page is expected
        // to contain a view with the gridView id.
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            if (mViewPager.getChildAt(i) != null) {
                ViewGroup gridView = mViewPager.getChildAt(i).findViewById(R.id.gridView);
                int itemCount = gridView.getChildCount();

                for (int j = 0; j < itemCount; j++) {
                    // A grid cell without a tag is skipped, not matched.
                    AppsItemView itemView = (AppsItemView) gridView.getChildAt(j).getTag();
                    if (itemView != null && itemView.isMatched(key, type)) {
                        return itemView;
                    }
                }
            }
        }
        return null;
    }

    private AppsItemView getHotseatAppsItemView(String key, AppsItemView.COMPARE_TYPE type) {
        for (int i = 0; i < mHotseatContainer.getChildCount(); i++) {
            if (mHotseatContainer.getChildAt(i) != null) {
                AppsItemView appsItemView = getAppsItemViewInHotseat(i);
                if (appsItemView != null && appsItemView.isMatched(key, type)) {
                    return appsItemView;
                }
            }
        }
        return null;
    }

    private void initLayout() {
        setHotseatContainerParams();
        setBottomPanelParams();
        setBottomIndicatorLayoutParams();
    }

    /**
     * When the account manager reports QA server access, a check activity is started for a result
     * with the app's package name. Otherwise the download starts at once.
     */
    private void installCheckUsingQA(AppsItemView appsItemView) {
        if (SamsungAccountManager.isAccessingToQAServer()) {
            Intent intent = IntentUtils.getIntentToLaunchSACheckActivity(appsItemView.getAppItem().getPackageName());
            ContextUtils.safeStartActivityForResult((Activity) mContext, intent, 9000);
        } else {
            appsItemView.downloadStupApp();
        }
    }

    /**
     * Slide animations are mirrored for RTL. The animated content-page intent is used only while
     * the store icon is visible; otherwise a deep-link intent built from the package name alone is
     * started, without those options.
     */
    private void launchContentPage(ComponentName componentName) {
        ActivityOptions options = ActivityOptions.makeCustomAnimation(mContext,
                mIsRtl ? R.anim.store_enter_from_right : R.anim.store_enter_from_left,
                mIsRtl ? R.anim.store_exit_to_left : R.anim.store_exit_to_right);

        if (isContentPageShown()) {
            ContextUtils.safeStartActivity(mContext, IntentUtils.getIntentForContentPage(componentName),
                    options.toBundle());
        } else {
            ContextUtils.safeStartActivity(mContext, IntentUtils.getIntentForGalaxyAppsDeepLinkPage(componentName.getPackageName()));
        }
    }

    private void playShineAnimationInHotSeat(boolean shineMode) {
        // The pager loop in playShineAnimation still runs after this early return.
        if (mHotseatContainer == null || mHotseatContainer.getChildCount() == 0) {
            KidsLog.w(TAG, "mHotseatContainer is null or don't have child.");
            return;
        }
        int childCount = mHotseatContainer.getChildCount();

        for (int i = 0; i < childCount; i++) {
            AppsItemView itemView = getAppsItemViewInHotseat(i);
            itemView.playShineAnimation(shineMode);
        }
    }

    private void setBottomIndicatorLayoutParams() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBottomIndicatorLayout.getLayoutParams();
        // The indicator row height is set from a screen-size fraction resource, while its other
        // layout params are kept.
        layoutParams.height = DisplayUtils.getCalculatedPixelByScreenSize(R.fraction.apps_layout_indicator_height, 2);
        mBottomIndicatorLayout.setLayoutParams(layoutParams);
    }

    private void setBottomPanelParams() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBottomPanel.getLayoutParams();
        // Only the bottom margin of the panel is changed.
        layoutParams.bottomMargin = DisplayUtils.getCalculatedPixelByScreenSize(R.fraction.apps_layout_padding_bottom, 2);
        mBottomPanel.setLayoutParams(layoutParams);
    }

    private void setFocusToGridView() {
        if (mViewPager == null) {
            return;
        }

        // The current item number is used directly as a child index of the pager, and a missing
        // child ends the method.
        final int position = mViewPager.getCurrentItem();
        if (mViewPager.getChildAt(position) == null) {
            return;
        }
        final ViewGroup vpChild = mViewPager.getChildAt(position).findViewById(R.id.gridView);
        if (vpChild.getParent() != null) {
            ((LinearLayout) vpChild.getParent()).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }
    }

    private void setHotseatContainerParams() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mHotseatContainer.getLayoutParams();
        // The same start margin is applied to the end as well, except when the phone-landscape
        // display check is true, when the end margin is left as it was.
        int paddingStartEnd = (int) DisplayUtils.getCalculatedPixelByScreenSize(R.fraction.apps_layout_padding_start_end, 1);
        layoutParams.setMarginStart(paddingStartEnd);
        if (!DisplayUtils.needToDisplayPhoneLandscape(mContext)) {
            layoutParams.setMarginEnd(paddingStartEnd);
        }
        mHotseatContainer.setLayoutParams(layoutParams);
    }

    public void findAppAndStartDownload(String packageName) {
        // Does nothing when no hotseat or on-screen page item matches the package name.
        AppsItemView itemView = getAppItemViewBy(packageName, AppsItemView.COMPARE_TYPE.PACKAGE_NAME);
        if (itemView != null) {
            itemView.downloadStupApp();
        }
    }

    @Override
    public boolean getIsContentPageAvailable() {
        return mPresenter.isContentPageAvailable();
    }

    @Override
    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * Initialize the apps pager and the hotseat.
     *
     * @param list list of app models
     */
    public void initApps(List<BaseModel> list) {
        // A null list leaves the pager, indicators and hotseat as they were.
        if (list == null) {
            return;
        }

        if (mPagerAdapter == null) {
            mPagerAdapter = new AppsPagerAdapter(mContext, mIsRtl);
        }
        // The list must reach the adapter before updateIcons, because the indicator count comes
        // from getCount.
        mPagerAdapter.setAppList(list);

        updateIcons(mPagerAdapter.getCount());

        mHotseatContainer.initApps(list);
        // Read after updateIcons, so the listener gets the freshly built indicator count, which is
        // the adapter's page count.
        mViewEventListener.setViewPagerSize(mAppsPageIconContainer.getChildCount());

        // Called last, so it acts on the pager after the new list has been set.
        setFocusToGridView();
    }

    public boolean isContentPageShown() {
        // This visibility is set by updateContentPageIcon and decides which intent
        // launchContentPage(ComponentName) uses.
        return mStorePageIcon != null && mStorePageIcon.getVisibility() == View.VISIBLE;
    }

    @Override
    public void launchContentPage() {
        // The presenter is asked first, so no intent is started while the content page is
        // unavailable.
        if (getIsContentPageAvailable()) {
            launchContentPage(ContentAppLoader.getInstance().getContentApp().getComponent());
        }
    }

    public void makeSureToShowSmallBCard() {
        UserInfo userInfo = CurrentUserMgr.getInstance().getCurrentUser();
        String birthday = userInfo.getUserBirthDate();
        // An empty birth date does nothing. The value is parsed as a long, and a non-numeric
        // string would throw NumberFormatException.
        if (!birthday.isEmpty()) {
            if (DateUtils.isIn7DaysBefore(Long.parseLong(birthday))) {
                mSmallBCardAnimation.setUserName(userInfo.getUserName());
                mSmallBCardAnimation.runSmallBCardAnimation();
                // The small card keeps running unless the large card is shown; then execution
                // falls through to the pause below. Outside the 7-day window the pause also runs.
                if (!BirthdayManager.getInstance().showLargeBCardIfNeeded(mContext, userInfo)) {
                    return;
                }
            }
            pauseSmallBCardAnimation();
        }
    }

    public void moveToFirstPage() {
        if (mViewPager != null) {
            // In RTL the first page is the last position, and the count is taken from the
            // indicator container, not from the adapter.
            mViewPager.setCurrentItem(mIsRtl ? mAppsPageIconContainer.getChildCount() - 1 : 0);
        }
    }

    public void pauseCrocroAnimation() {
        mCrocroAnimation.pauseCrocroAnimation();
    }

    public void pauseSmallBCardAnimation() {
        mSmallBCardAnimation.pauseSmallBCardAnimation();
    }

    @Override
    public void playShineAnimation(boolean shineMode) {
        playShineAnimationInHotSeat(shineMode);

        // Hotseat items have already been handled, so a missing or empty pager only skips the grid
        // items.
        if (mViewPager == null || mViewPager.getChildCount() == 0) {
            KidsLog.w(TAG, "playShineAnimation. mViewPager is null or don't have child.");
            return;
        }
        int viewPagerCount = mViewPager.getChildCount();
        for (int h = 0; h < viewPagerCount; h++) {
            if (mViewPager.getChildAt(h) != null) {
                ViewGroup gridView = mViewPager.getChildAt(h).findViewById(R.id.gridView);
                int itemCount = gridView.getChildCount();

                for (int i = 0; i < itemCount; i++) {
                    AppsItemView itemView = (AppsItemView) gridView.getChildAt(i).getTag();
                    // Unlike getHomeAppsItemView, this loop does not skip a cell whose tag is
                    // null.
                    itemView.playShineAnimation(shineMode);
                }
            }
        }
    }

    public void reInstallUpdatedApp(String packageName) {
        KidsLog.i(TAG, "reinstall " + packageName);
        // The given string is compared against package names.
        final AppsItemView itemView = getAppItemViewBy(packageName, AppsItemView.COMPARE_TYPE.PACKAGE_NAME);
        if (itemView != null) {
            // The install check is deferred until setDeviceID calls back, and the lambda captures
            // the view found now.
            DeviceIdManager.setDeviceID(() -> installCheckUsingQA(itemView));
        }
    }

    public void runCrocroAnimation() {
        // When animations are not supported, nothing runs, not even the direct call at the end.
        if (!SamsungKidsUtils.isAnimationSupported(mContext)) {
            return;
        }

        if (mViewPager != null) {
            ViewTreeObserver observer = mViewPager.getViewTreeObserver();
            if (observer != null) {
                // Wait for the pager to be laid out before starting the animation
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed on the first layout pass, so the animation is started at most
                        // once per registration.
                        mViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Availability is checked again at layout time, since it may change
                        // between registration and the callback.
                        if (getIsContentPageAvailable()) {
                            mCrocroAnimation.runAnimation();
                        }
                    }
                });
                return;
            }
        }
        // Reached only when the pager or its observer is null; it runs without the layout wait or
        // the availability check.
        mCrocroAnimation.runAnimation();
    }

    @Override
    public void startCrocroAnimation(boolean ignoreAnimationState) {
        if (!getIsContentPageAvailable()) {
            KidsLog.i(TAG, "Cannot start crocro animation because content page is not available.");
            return;
        }

        // true goes through runCrocroAnimation, which checks animation support and waits for
        // layout; false starts the animation directly.
        if (ignoreAnimationState) {
            runCrocroAnimation();
        } else {
            mCrocroAnimation.runAnimation();
        }
    }

    public void unloadAppIcon(String packageName) {
        // Matches by package name in the hotseat first, then in the pager pages.
        AppsItemView itemView = getAppItemViewBy(packageName, AppsItemView.COMPARE_TYPE.PACKAGE_NAME);
        if (itemView != null) {
            itemView.unloadAppIcon();
        }
    }

    public void updateBadgeCounts() {
        // A null pager also skips the hotseat badges, even though the hotseat loop does not use
        // the pager.
        if (mViewPager == null) {
            return;
        }
        for (int i = 0; i < mHotseatContainer.getChildCount(); i++) {
            AppsItemView itemView = getAppsItemViewInHotseat(i);
            itemView.updateBadgeCountIfChanged();
        }

        int viewPagerCount = mViewPager.getChildCount();
        for (int h = 0; h < viewPagerCount; h++) {
            if (mViewPager.getChildAt(h) != null) {
                ViewGroup gridView = mViewPager.getChildAt(h).findViewById(R.id.gridView);
                int itemCount = gridView.getChildCount();

                for (int i = 0; i < itemCount; i++) {
                    AppsItemView itemView = (AppsItemView) gridView.getChildAt(i).getTag();
                    itemView.updateBadgeCountIfChanged();
                }
            }
        }
    }

    public void updateContentPageIcon(boolean isAvailable) {
        if (mStorePageIcon != null) {
            // GONE removes the icon from layout, and isContentPageShown then reports false.
            mStorePageIcon.setVisibility(isAvailable ? View.VISIBLE : View.GONE);

            if (isAvailable) {
                // The listener is set only when the icon becomes available; hiding it does not
                // remove the listener.
                mStorePageIcon.setOnClickListener(v -> launchContentPage());
            }
        }
    }

    public void updateIcons(int iconCount) {
        if (mViewPager == null || mAppsPageIconContainer == null) {
            return;
        }
        // Old indicators are dropped first, so the row always ends up with exactly iconCount
        // children.
        mAppsPageIconContainer.removeAllViews();

        for (int i = 0; i < iconCount; i++) {
            View indicator = LayoutInflater.from(mContext).inflate(
                    R.layout.apps_page_indicator_label_container,
                    mAppsPageIconContainer, false);
            ImageView icon = indicator.findViewById(R.id.apps_page_indicator_label);
            mAppsPageIconContainer.addView(indicator);
            icon.setImageResource(R.drawable.page_info);
            // Each label joins the selected string with the formatted page string for i + 1 of
            // iconCount. Example: with 3 pages the last icon gets 3 and 3.
            icon.setContentDescription(mContext.getString(R.string.talkback_selected)
                    + ", " + String.format(mContext.getString(R.string.talkback_page), i + 1, iconCount));
            // iconCount is captured per indicator and later bounds the search in
            // doClickEventForPageIcon.
            indicator.setOnClickListener(v -> doClickEventForPageIcon(iconCount, v));
        }

        // Called last so the new indicators take their alpha from the pager's current position.
        updatePageIconsAlpha(mViewPager.getCurrentItem());
    }

    @Override
    public void updatePageIconsAlpha(int selectedPosition) {
        if (mAppsPageIconContainer == null) {
            return;
        }
        for (int i = 0; i < mAppsPageIconContainer.getChildCount(); i++) {
            // Position i is compared with the selected position, but the alpha goes to the
            // mirrored indicator in RTL. Example: 3 indicators and position 0 in RTL dim or
            // brighten child 2.
            int iconIdx = mIsRtl ? mAppsPageIconContainer.getChildCount() - i - 1 : i;
            float alpha = i == selectedPosition
                    ? SamsungKidsUtils.getFloatValue(mContext.getResources(), R.dimen.page_indicator_selected_alpha)
                    : SamsungKidsUtils.getFloatValue(mContext.getResources(), R.dimen.page_indicator_not_selected_alpha);

            mAppsPageIconContainer.getChildAt(iconIdx).setAlpha(alpha);
        }
    }
}
