/*
 * Binds one app cell in the apps grid and keeps its look in step with the app's state. setLayout
 * must run first: it looks up the child views, sizes them, installs the touch and click listeners
 * and stores this object as the view's tag. updateAppInfo then passes the model to the presenter
 * and draws one of three looks from the app state: 0 is a packed gift box, -1 is a stub that is
 * not installed, and any other value is installed. Stub downloads register this object as their
 * IStubDownloadListener, so progress, success and failure come back to the same cell.
 */
package com.sec.android.app.torverel.apps.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.VisibleForTesting;
import androidx.appcompat.widget.SeslProgressBar;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.apps.ui.abst.IAppsItemContract;
import com.sec.android.app.torverel.apps.ui.animation.UnpackShineAnimation;
import com.sec.android.app.torverel.apps.ui.notification.BadgeCache;
import com.sec.android.app.torverel.apps.ui.utils.AppsItemClickEventDialog;
import com.sec.android.app.torverel.common.appsutils.AppImageLoader;
import com.sec.android.app.torverel.common.appsutils.AppTitleLoader;
import com.sec.android.app.torverel.common.sa.SamsungAccountManager;
import com.sec.android.app.torverel.common.utils.ContextUtils;
import com.sec.android.app.torverel.common.utils.CustomUtils;
import com.sec.android.app.torverel.common.utils.DeviceIdManager;
import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.PackageManagerUtils;
import com.sec.android.app.torverel.common.utils.PermissionUtils;
import com.sec.android.app.torverel.common.utils.StringUtils;
import com.sec.android.app.torverel.common.utils.TalkbackUtils;
import com.sec.android.app.torverel.data.parentalcontrol.apps.AppsRepository;
import com.sec.android.app.torverel.data.parentalcontrol.apps.source.AppsRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.install.domain.IStubDownloadListener;
import com.sec.android.app.torverel.install.domain.StubDownloadManager;
import com.sec.android.app.torverel.install.domain.StubDownloadSingleTask;
import com.sec.android.app.torverel.theme.ThemeManager;
import com.sec.garririo.data.concrete.PreferencesHelper;
import com.sec.garririo.device.concrete.SoundManager;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.utils.KidsLog;

import java.util.Locale;

public class AppsItemView implements IAppsItemContract.View, IStubDownloadListener {

    private static final String TAG = "AppsItemView";

    /**
     * Share of the icon size used for the download overlay; a 200 px icon gives (int) (200 * 0.37)
     * = 74 px.
     */
    private static final float STUB_DOWNLOAD_ICON_RATIO = 0.37f;

    private IAppsItemContract.Presenter mPresenter;

    private TextView mAppBadge;

    private ImageView mImageView;

    private ImageView mStubDownloadImageView;

    private SeslProgressBar mProgressBar;

    private TextView mAppTitle;

    private RelativeLayout mIconContainer;

    private UnpackShineAnimation mUnpackShineAnimation;

    /**
     * Called when the unpack animation ends, with the icon container and the app's position, so
     * the owner can react to the revealed item.
     */
    public interface DataChangeListener {
        void onDataChanged(View view, int focusPos);
    }

    /**
     * Selects which field isMatched compares against the search text.
     */
    public enum COMPARE_TYPE {
        PACKAGE_NAME,
        APP_TITLE
    }

    private DataChangeListener mDataChangeListener;

    private final Context mContext;

    /**
     * Builds the presenter against a repository backed by the Room apps DAO, so the item model and
     * click logic live in the presenter from the start.
     */
    AppsItemView(Context context, DataChangeListener dataChangeListener) {
        mContext = context;
        mDataChangeListener = dataChangeListener;

        mPresenter = new AppsItemPresenter(UseCaseHandler.getInstance(), this,
                new AppsRepository(
                        new AppsRoomLocalSource(ParentalControlDatabase.getInstance(mContext).getAppsDao())));
    }

    /**
     * Leaves the presenter and listener null; setPresenter must supply a presenter before anything
     * that calls getAppItem.
     */
    @VisibleForTesting
    AppsItemView(Context context) {
        mContext = context;
    }

    /**
     * Returns the theme URL only when a custom theme is applied and the package is the kids
     * browser; otherwise null is passed to the launch intent builder.
     */
    private String getUrlForBrowser(String packageName) {
        String url = null;
        if (CustomUtils.isCustomApplied()) {
            if ("com.sec.kidsplat.kidsbrowser".equals(packageName)) {
                url = ThemeManager.getInstance().getURL();
            }
        }

        return url;
    }

    /**
     * Sizes come from fraction resources scaled to the screen, and the icon is kept square.
     */
    private void initLayout() {
        int imageSize = DisplayUtils.getCalculatedPixelByScreenSize(R.fraction.apps_item_icon_size, 1);

        ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
        lp.height = imageSize;
        lp.width = imageSize;
        mImageView.setLayoutParams(lp);

        RelativeLayout.LayoutParams lpTitle = (RelativeLayout.LayoutParams) mAppTitle.getLayoutParams();
        // In phone landscape the title gets a start margin; in every other layout it gets a top
        // margin from the same fraction resource.
        if (DisplayUtils.needToDisplayPhoneLandscape(mContext)) {
            lpTitle.setMarginStart(DisplayUtils.getCalculatedPixelByScreenSize(R.fraction.apps_item_title_top_margin, 1));
        } else {
            lpTitle.topMargin = DisplayUtils.getCalculatedPixelByScreenSize(R.fraction.apps_item_title_top_margin, 2);
        }
        mAppTitle.setLayoutParams(lpTitle);

        lp = mStubDownloadImageView.getLayoutParams();
        // The overlay is derived from the final icon size, so it scales with the icon.
        lp.width = lp.height = (int) (imageSize * STUB_DOWNLOAD_ICON_RATIO);
        mStubDownloadImageView.setLayoutParams(lp);
    }

    /**
     * The transparent color filter clears the black_alpha_40 dim that the stub look or the
     * uninstall dialog may have left on this ImageView.
     */
    private void setInstalledUI(AppModel item, String appTitle) {
        AppImageLoader.getInstance().load(item.getPackageName(), mImageView);

        // Besides the badge, this sets the container's talkback description and click instruction.
        updateBadgeInfo(BadgeCache.getInstance().getBadgeCount(item.getPackageName()), appTitle);

        mStubDownloadImageView.setVisibility(View.GONE);
        mImageView.setColorFilter(mContext.getResources().getColor(R.color.transparent, mContext.getTheme()));
        mAppTitle.setVisibility(View.VISIBLE);
    }

    /**
     * The icon is INVISIBLE, so it keeps its space, while the title is GONE; playShineAnimation
     * uses the GONE title to detect this packed state.
     */
    private void setPackedUI() {
        mUnpackShineAnimation.prepareAnimation();

        mImageView.setVisibility(View.INVISIBLE);
        mAppTitle.setVisibility(View.GONE);
        mStubDownloadImageView.setVisibility(View.GONE);

        mIconContainer.setContentDescription(mContext.getResources().getText(R.string.talkback_gift_box) + ", ");
        TalkbackUtils.setClickInstruction(mIconContainer, mContext.getString(R.string.talkback_open));
    }

    /**
     * While a download runs, the overlay is hidden and updateAppInfo shows the progress bar in its
     * place.
     */
    private void setStubedUI(AppModel item, String appTitle, boolean isDownloading) {
        AppImageLoader.getInstance().load(item.getPackageName(), mImageView);

        mStubDownloadImageView.setVisibility(isDownloading ? View.GONE : View.VISIBLE);

        if (mPresenter.isDeepLinkStubApp()) {
            mStubDownloadImageView.setBackgroundResource(R.drawable.btn_deeplink);
        }

        // The dimmed icon marks the app as not installed; setInstalledUI removes the dim.
        mImageView.setColorFilter(mContext.getResources().getColor(R.color.black_alpha_40, mContext.getTheme()));
        mAppTitle.setVisibility(View.VISIBLE);

        mIconContainer.setContentDescription(mContext.getResources().getText(R.string.talkback_not_installed) + ", "
                + appTitle + ", " + mContext.getResources().getText(R.string.talkback_button));
        TalkbackUtils.setClickInstruction(mIconContainer, mContext.getString(R.string.talkback_download));
    }

    /**
     * A count above 1 uses the plural talkback text, exactly 1 uses the singular text, and 0 or
     * less hides the badge and describes the item as a button.
     */
    private void updateBadgeInfo(int badgeCount, String appTitle) {
        if (badgeCount > 0) {
            KidsLog.i(TAG, "Update badge count for [" + mAppTitle.getText() + "] is : " + badgeCount);

            if (badgeCount > 1) {
                mAppBadge.setContentDescription(String.format(mContext.getString(R.string.talkback_badge_new_items),
                        badgeCount));
                mIconContainer.setContentDescription(appTitle + ", "
                        + mContext.getResources().getQuantityString(R.plurals.plural_talkback_notifications,
                                badgeCount, badgeCount));
            } else {
                mAppBadge.setContentDescription(mContext.getString(R.string.talkback_badge_new_item));
                mIconContainer.setContentDescription(appTitle + ", 1 "
                        + mContext.getText(R.string.talkback_new_notification));
            }

            mAppBadge.setWidth(DisplayUtils.getBadgeWidth(mContext, badgeCount));
            mAppBadge.setVisibility(View.VISIBLE);
        } else {
            mAppBadge.setVisibility(View.GONE);
            mIconContainer.setContentDescription(appTitle + ", "
                    + mContext.getText(R.string.talkback_button) + ", ");
            TalkbackUtils.setClickInstruction(mIconContainer, mContext.getString(R.string.talkback_open));
        }

        // The count is written even when the badge is hidden, because getAppBadgeCount reads this
        // text back.
        mAppBadge.setText(String.format(Locale.getDefault(), mContext.getString(R.string.number), badgeCount));
    }

    /**
     * Swaps the overlay for the progress bar and passes this object as the task listener, so
     * onUpdateProgress and the installation callbacks update this cell.
     */
    public void downloadStupApp() {
        playClickSound();

        mStubDownloadImageView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);

        StubDownloadManager.downloadStubApp(getAppItem().getPackageName(),
                new StubDownloadSingleTask(getAppItem().getPackageName(), this, true));
    }

    /**
     * Returns -1 when the badge text is empty or shows the new_creation string; otherwise it
     * returns the number written by updateBadgeInfo.
     */
    int getAppBadgeCount() {
        String badgeText = mAppBadge.getText().toString();
        if (TextUtils.isEmpty(badgeText) || badgeText.equals(mContext.getResources().getString(R.string.new_creation))) {
            return -1;
        }
        return Integer.parseInt(badgeText);
    }

    AppModel getAppItem() {
        return mPresenter.getAppItem();
    }

    TextView getAppTitle() {
        return mAppTitle;
    }

    /**
     * Checks run in order: a package already on the device is launched again instead of
     * downloaded; a deep-link stub opens its store page; otherwise the download must be allowed.
     */
    @Override
    public void installStubApp() {
        if (PackageManagerUtils.isPackageExist(mContext, getAppItem().getPackageName())) {
            mPresenter.retryLaunchingApp(mContext, getAppItem());
            return;
        }

        if (mPresenter.isDeepLinkStubApp()) {
            ContextUtils.safeStartActivity(mContext,
                    IntentUtils.getIntentForGalaxyAppsDeepLinkPage(getAppItem().getPackageName()));
        } else {
            if (!StubDownloadManager.isDownloadable(mContext, getAppItem().getPackageName(), true)) {
                return;
            }

            // On the QA server, the account check activity runs first with request code 9000 in
            // place of a direct download.
            if (SamsungAccountManager.isAccessingToQAServer()) {
                ContextUtils.safeStartActivityForResult((Activity)mContext,
                        IntentUtils.getIntentToLaunchSACheckActivity(getAppItem().getPackageName()), 9000);
            } else {
                downloadStupApp();
            }
        }
    }

    /**
     * Returns true only when the chosen field equals text; a null view, title or item, or an
     * unknown compare type, gives false.
     */
    public boolean isMatched(String text, COMPARE_TYPE compareType) {
        if (COMPARE_TYPE.APP_TITLE.equals(compareType)) {
            if (getAppTitle() == null || getAppTitle().getText() == null
                    || !text.equals(getAppTitle().getText().toString())) {
                return false;
            }
        } else if (COMPARE_TYPE.PACKAGE_NAME.equals(compareType)) {
            if (getAppItem() == null || !text.equals(getAppItem().getPackageName())) {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Preconditions come first; a missing component name or an ActivityNotFoundException falls
     * back to retryLaunchingApp, while any other exception is only logged.
     */
    @Override
    public void launchApp(AppModel item) {
        String packageName = item.getPackageName();

        if (!mPresenter.checkPreConditions(mContext, packageName)) {
            return;
        }

        if (item.getComponentName() == null) {
            KidsLog.w(TAG, "Could not start activity, because component is null");
            mPresenter.retryLaunchingApp(mContext, item);
            return;
        }

        // Opens the app with the task_open_enter animation and no exit animation;
        // startActivityAgain uses the same pair.
        ActivityOptions option = ActivityOptions.makeCustomAnimation(mContext, R.anim.task_open_enter, R.anim.no_anim);
        try {
            mContext.startActivity(IntentUtils.getIntentForLaunchingApp(item, getUrlForBrowser(packageName)),
                    option.toBundle());
        } catch (ActivityNotFoundException e) {
            KidsLog.w(TAG, "Could not start activity : " + e.getMessage());
            mPresenter.retryLaunchingApp(mContext, item);
        } catch (Exception e) {
            KidsLog.w(TAG, "Cannot launch app - " + packageName + ", because of a error - " + e.getMessage());
        }
    }

    /**
     * Marks the package's download as finished in the manager, then broadcasts the failure for the
     * package.
     */
    @Override
    public void onInstallationFailed(String errorMsg) {
        KidsLog.w(TAG, "onInstallationFailed, so retry : " + errorMsg);

        String packageName = getAppItem().getPackageName();
        StubDownloadManager.downloadFinished(packageName);
        IntentUtils.sendBroadcastToNotifyInstallationFailed(mContext, packageName);
    }

    /**
     * State 1 is outside 0 and -1, so the next updateAppInfo draws the installed look.
     */
    @Override
    public void onInstallationSucceeded() {
        // The context is cast to Activity, so this requires an Activity context; the title becomes
        // the installed string plus the app title.
        getAppItem().setAppState(1);

        ((Activity)mContext).setTitle(mContext.getString(R.string.installed) + StringUtils.getCommaText()
                + AppTitleLoader.getInstance().getTitle(getAppItem().getPackageName(), true));
    }

    /**
     * Guarded because the progress bar field stays null until setLayout runs.
     */
    @Override
    public void onUpdateProgress(int progress) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
    }

    @Override
    public void playClickSound() {
        SoundManager.getInstance().play(R.raw.general_tap);
    }

    /**
     * Only plays in the packed state, which setPackedUI marks by hiding the title.
     */
    void playShineAnimation(boolean isRepeat) {
        if (getAppTitle().getVisibility() == View.GONE) {
            mUnpackShineAnimation.playShineAnimation(isRepeat);
        }
    }

    /**
     * When the animation completes, the listener is told first, then the title and icon hidden by
     * setPackedUI are shown again.
     */
    @Override
    public void playUnpackAnimation() {
        mUnpackShineAnimation.runAnimation(() -> {
            if (mDataChangeListener != null) {
                mDataChangeListener.onDataChanged(mIconContainer, getAppItem().getPosition());
            }

            mAppTitle.setVisibility(View.VISIBLE);
            mImageView.setVisibility(View.VISIBLE);
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setLayout (View view) {
        // Must be called with the inflated item view before updateAppInfo, since the other methods
        // read these fields.
        mUnpackShineAnimation = new UnpackShineAnimation(mContext, view);
        mImageView = view.findViewById(R.id.app_icon);
        mStubDownloadImageView = view.findViewById(R.id.app_stub_icon);
        mAppTitle = view.findViewById(R.id.app_title);
        mProgressBar = view.findViewById(R.id.stub_progress_bar);
        mAppBadge = view.findViewById(R.id.app_badge);
        mIconContainer = view.findViewById(R.id.app_container);

        initLayout();

        mAppTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.getTextPixelSize(mContext, R.integer.app_title));

        // View Click Effect
        mIconContainer.setOnTouchListener((view1, event) -> {
            // A stub that cannot be downloaded gets no press animation; the listener always
            // returns false, so the touch is never consumed and the click listener still runs.
            if (getAppItem().getAppState() == -1
                    && !StubDownloadManager.isDownloadable(mContext, getAppItem().getPackageName(), false)) {
                return false;
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mImageView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.btns_click_animation));
            }
            return false;
        });

        // Lets child animations draw past the item's bounds.
        if(view instanceof ViewGroup) {
            ((ViewGroup)view).setClipChildren(false);
        }

        // Every tap is handed to the presenter, which holds the item model.
        mIconContainer.setOnClickListener(view2 -> mPresenter.doClickEvent());

        // Code that holds only the cell view can get this AppsItemView back through getTag.
        view.setTag(this);
    }

    @Override
    public void setPresenter(IAppsItemContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * On confirm, true is stored under the preference key given as reason, and the package is then
     * deleted so it can be reinstalled.
     */
    @Override
    public void showReinstallDialog(String packageName, String reason) {
        AppsItemClickEventDialog.showReinstallDialog(mContext, () -> {
            PreferencesHelper.setBooleanPrefs(mContext, reason, true);
            IntentUtils.deletePackageForReinstall(mContext, packageName);
        }, StringUtils.getSingleLineText(AppTitleLoader.getInstance().getTitle(packageName)));
    }

    /**
     * On confirm, the icon is dimmed and progress is shown; the stub download is passed as the
     * callback of DeviceIdManager.setDeviceID instead of starting directly.
     */
    @Override
    public void showUninstallSamsungKidsPlusDialog(String packageName) {
        AppsItemClickEventDialog.showUninstallSamsungKidsPlusDialog(mContext, () -> {
            mImageView.setColorFilter(mContext.getResources().getColor(R.color.black_alpha_40, mContext.getTheme()));

            mProgressBar.setVisibility(View.VISIBLE);

            DeviceIdManager.setDeviceID(() -> StubDownloadManager.downloadStubApp(packageName,
                    new StubDownloadSingleTask(packageName, this, true)));
        });
    }

    @Override
    public void showUpdateNativeAppDialog() {
        AppsItemClickEventDialog.showUpdateNativeAppDialog(mContext);
    }

    /**
     * An empty component name only logs; otherwise this relaunches through safeStartActivity with
     * the same intent and animation as launchApp.
     */
    @Override
    public void startActivityAgain(AppModel item) {
        if (TextUtils.isEmpty(item.getComponentName())) {
            KidsLog.w(TAG, "Cannot launch application for : " + item.getPackageName());
            return;
        }

        ActivityOptions option = ActivityOptions.makeCustomAnimation(mContext, R.anim.task_open_enter, R.anim.no_anim);
        ContextUtils.safeStartActivity(mContext,
                IntentUtils.getIntentForLaunchingApp(item, getUrlForBrowser(item.getPackageName())),
                option.toBundle());
    }

    /**
     * If a permission was revoked with the user's fixed choice, a snackbar offers the PIN activity
     * (request code 1001); otherwise the permissions are requested. Any exception, including a
     * non-Activity context, is logged.
     */
    @Override
    public void startRequestPermissionsActivity(String[] permissions, int requestCode) {
        try {
            if (PackageManagerUtils.isPermissionRevokedByUserFixed(permissions, mContext)) {
                PermissionUtils.showRequestPermissionSnackBar((Activity) mContext, view ->
                        ((Activity) mContext).startActivityForResult(IntentUtils.getIntentForPINActivity(),
                                1001));
            } else {
                ((Activity)mContext).requestPermissions(permissions, requestCode);
            }
        } catch (Exception e) {
            KidsLog.w(TAG, "Exception during requestPermissions - " + e.getMessage());
        }
    }

    /**
     * Clears the bitmap and releases the loader's entry for this package.
     */
    void unloadAppIcon() {
        if (mImageView != null) {
            mImageView.setImageBitmap(null);
        }

        AppImageLoader.getInstance().unload(getAppItem().getPackageName());
    }

    /**
     * An empty component name marks a stub; the progress bar shows only for a stub that is
     * downloading.
     */
    void updateAppInfo(AppModel item) {
        boolean isDownloading = StubDownloadManager.isDownloading(item.getPackageName());

        KidsLog.i(TAG, item.getPackageName() + " - isStub : " + (TextUtils.isEmpty(item.getComponentName()))
                + ", isDownloading : " + isDownloading);

        // The presenter gets the model first, so getAppItem and the click logic see the new item.
        mPresenter.setAppItemData(item);

        ThemeManager themeManager = ThemeManager.getInstance();
        String appTitle = AppTitleLoader.getInstance().getTitle(item.getPackageName(), true);
        mAppTitle.setText(appTitle);
        mAppTitle.setTextColor(themeManager.getColor(mContext, R.color.apps_title_color));

        // The shadow is cleared only when the theme turns it off.
        if (!themeManager.getBoolean(mContext, R.bool.apps_title_shadow_used_bool)) {
            themeManager.clearTextShadow(mAppTitle);
        }

        String appTitleDesc = appTitle;
        // -99 marks an app pinned to the hot seat
        if (item.getPageNo() == -99) {
            appTitleDesc = String.format(mContext.getString(R.string.talkback_pinned_to_menu_bar), appTitle);
        }

        mProgressBar.setVisibility(TextUtils.isEmpty(item.getComponentName()) && isDownloading
                ? View.VISIBLE : View.GONE);

        // Example: state 0 shows the gift box, -1 shows the dimmed stub with its download overlay,
        // and 1 shows the normal icon with a badge.
        if (item.getAppState() == 0) {
            setPackedUI();
        } else if (item.getAppState() == -1) {
            setStubedUI(item, appTitleDesc, isDownloading);
        } else {
            setInstalledUI(item, appTitleDesc);
        }
    }

    /**
     * Example: current -1 and new 2 refreshes; current 3 and new 3 does not; current 3 and new 0
     * refreshes; current -1 and new 0 does not.
     */
    void updateBadgeCountIfChanged() {
        int currBadgeCount = getAppBadgeCount();
        int newBadgeCount = BadgeCache.getInstance().getBadgeCount(getAppItem().getPackageName());

        KidsLog.i(TAG, "updateBadgeCountIfChanged - " + getAppItem().getPackageName()
                + ", currCount - " + currBadgeCount + ", newCount - " + newBadgeCount);

        if ((currBadgeCount < 0 && newBadgeCount > 0) || (currBadgeCount >= 0 && currBadgeCount != newBadgeCount)) {
            updateAppInfo(getAppItem());
        }
    }
}
