/*
 * Acts as the view half of a presenter contract for the home apps grid. It builds an
 * AppsViewContainer over the inflated layout, starts the presenter and forwards app install,
 * update and delete events from the receivers to the presenter. Menu actions other than emergency
 * call first go through a PIN activity, and the confirmed action runs in onActivityResult. A badge
 * manager is built on a worker thread and handed over on the main thread, with mIsReleased shared
 * so a late handover after teardown is dropped. setPresenter must run before onCreateView, and
 * receivers, the update checker and the flip callback are all torn down in releaseResources.
 */
package com.sec.android.app.torverel.apps.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.SeslMenuItem;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.apps.ui.abst.IAppsContract;
import com.sec.android.app.torverel.apps.ui.abst.IAppsListener;
import com.sec.android.app.torverel.apps.ui.notification.AppsBadgeManager;
import com.sec.android.app.torverel.apps.ui.receiver.BroadcastReceiverController;
import com.sec.android.app.torverel.apps.ui.receiver.FlipStateController;
import com.sec.android.app.torverel.apps.ui.utils.AppsInitiator;
import com.sec.android.app.torverel.common.appsutils.AppImageLoader;
import com.sec.android.app.torverel.common.appsutils.AppTitleLoader;
import com.sec.android.app.torverel.common.appsutils.AppsComponentUtils;
import com.sec.android.app.torverel.common.appsutils.ParentalAppImageLoader;
import com.sec.android.app.torverel.common.utils.ActivityManagerUtils;
import com.sec.android.app.torverel.common.utils.ActivityUtils;
import com.sec.android.app.torverel.common.utils.ContextUtils;
import com.sec.android.app.torverel.common.utils.DateUtils;
import com.sec.android.app.torverel.common.utils.DeviceIdManager;
import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.OperatorUtils;
import com.sec.android.app.torverel.common.utils.PowerManagerUtils;
import com.sec.android.app.torverel.common.utils.SamsungKidsUtils;
import com.sec.android.app.torverel.common.utils.TalkbackUtils;
import com.sec.android.app.torverel.common.utils.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.install.domain.KidsUpdateChecker;
import com.sec.android.app.torverel.playtime.UsageManager;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.android.app.torverel.theme.ThemeManager;
import com.sec.garririo.data.concrete.PreferencesHelper;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.device.concrete.SoundManager;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.utils.TraceLog;

import java.util.List;
import com.samsung.android.compat.SemView;

public class AppsFragment extends Fragment implements IAppsContract.View, IAppsListener, AppsInitiator.SetLauncherCompleteListener {
    private static final String TAG = AppsFragment.class.getSimpleName();

    /**
     * Request codes passed to the PIN activity; onActivityResult maps each one back to the action
     * the user picked once the PIN is confirmed.
     */
    private static final int REQ_CODE_EDIT = 1;
    private static final int REQ_CODE_PC = 2;
    private static final int REQ_CODE_SETTINGS = 3;
    private static final int REQ_CODE_EXIT = 4;
    private static final int REQ_CODE_CUSTOM_UPDATE = 9;

    /**
     * Handled the same way as REQ_CODE_EXIT in onActivityResult.
     */
    private static final int REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS = 999;

    private IAppsContract.Presenter mPresenter;
    private AppsViewContainer mAppsViewContainer;
    private Context mContext;
    private View mRootView;

    private boolean mIsRtl;
    /**
     * Set once the progress overlay is hidden, so onCreateView can hide it again when onComplete
     * arrived before the view existed.
     */
    private boolean mIsProgressHide;
    private AppsBadgeManager mAppsBadgeManager;
    /**
     * Read by the badge handover posted from AppsBadgeRunnable, so a manager created after
     * teardown is uninitialised instead of stored.
     */
    private boolean mIsReleased;
    private BroadcastReceiverController mBRController;
    private KidsUpdateChecker mKidsUpdateChecker;
    private FlipStateController mFlipStateController;

    public static AppsFragment newInstance() {
        return new AppsFragment();
    }

    @Override
    public void moveToFirstPage() {
        getAppsViewContainer().moveToFirstPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS:
                case REQ_CODE_EXIT:
                    IntentUtils.sendBroadcastToFinishKidsMode(mContext);
                    break;
                case REQ_CODE_EDIT:
                    ContextUtils.safeStartActivity(mContext, IntentUtils.getIntentToEditApps());
                    break;
                case REQ_CODE_PC:
                    // These flags clear the existing task, so parental control starts as the root
                    // of a fresh task rather than on top of this screen.
                    Intent intent = IntentUtils.getIntentToLaunchParentalControl().addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ContextUtils.safeStartActivity(mContext, intent);
                    break;
                case REQ_CODE_SETTINGS:
                    ContextUtils.safeStartActivity(mContext, IntentUtils.getIntentToLaunchSetting());
                    break;
                case REQ_CODE_CUSTOM_UPDATE:
                    IntentUtils.sendBroadcastToRestartKidsMode(mContext);
                    break;
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for use in onCreate and later callbacks, which depend on onAttach having run first.
        mContext = context;
    }

    @Override
    public void onBackPressed() {
        enterPIN(REQ_CODE_EXIT);
    }

    @Override
    public void onComplete() {
        // Posted to the main looper because removeProgressScreen changes a view.
        new Handler(Looper.getMainLooper()).post(this::removeProgressScreen);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setVolumeControlStream();
        // The update checker is started only when a previous check time exists and is more than 24
        // hours old.
        if (checkUpdate()) {
            // The checker is started from the callback given to setDeviceID, not directly here.
            DeviceIdManager.setDeviceID(this::runUpdateChecker);
        }

        mIsRtl = DisplayUtils.isRtl();

        // The receivers and flip callback registered here are unregistered only in
        // releaseResources.
        mBRController = new BroadcastReceiverController(this, getActivity());
        mBRController.registerReceivers();

        mFlipStateController = new FlipStateController(mContext);
        mFlipStateController.registerFlipStateCallback();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.home_menu, menu);
        setBadgeMenuItem(menu.findItem(R.id.action_settings));
        menu.findItem(R.id.action_edit).setContentDescription(TalkbackUtils.makeMenuItemTalkBack(R.string.header_button_edit));
        menu.findItem(R.id.action_pc).setContentDescription(TalkbackUtils.makeMenuItemTalkBack(R.string.parental_control));
        // The exit label resource may be replaced by OperatorUtils, so one id serves as both the
        // title and the spoken description.
        int res = OperatorUtils.getJapanResIdIfNeeded(R.string.close_kids_mode);
        menu.findItem(R.id.action_exit).setContentDescription(TalkbackUtils.makeMenuItemTalkBack(res)).setTitle(res);
        menu.findItem(R.id.action_emergency_call).setContentDescription(TalkbackUtils.makeMenuItemTalkBack(R.string.talkback_emergency_call));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mPresenter must already be set through setPresenter, because it is used right after
        // inflation.
        mRootView = inflater.inflate(R.layout.apps_frag, container, false);

        mAppsViewContainer = new AppsViewContainer(mContext, mPresenter, mRootView, mIsRtl);
        // The presenter starts only after the container exists, so its view callbacks use this
        // container rather than a lazily built one.
        mPresenter.start();
        initToolbar();

        // Replays a progress removal that happened while mRootView was still null.
        if (mIsProgressHide) {
            removeProgressScreen();
        }
        return mRootView;
    }

    @Override
    public void onDeleteApp(String pkgName) {
        mPresenter.deleteApp(pkgName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // releaseResources checks each field for null, so running it here after
        // onFinishSamsungKids has already run is harmless.
        releaseResources();
    }

    @Override
    public void onDestroyView() {
        if (mAppsViewContainer != null && mAppsViewContainer.getViewPager() != null) {
            // Detaching the adapter lets the pager drop its item views while the fragment instance
            // survives.
            mAppsViewContainer.getViewPager().setAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onFinishSamsungKids(boolean sandboxRevoked) {
        prepareFinishSamsungKids();

        mPresenter.unInitSandBox();
        if (sandboxRevoked) {
            releaseResources();
            AppsComponentUtils.disableComponent(getContext());
            ActivityManagerUtils.getInstance().clearApplicationUserData();
        }

        if (getActivity() != null) {
            getActivity().finishAffinity();
        }
    }

    @Override
    public void onInsertOrUpdateApp(String pkgName) {
        // The title cache is cleared and the icon unloaded before the presenter reloads, so a
        // changed label or icon is fetched again.
        AppTitleLoader.getInstance().clear();
        getAppsViewContainer().unloadAppIcon(pkgName);
        mPresenter.insertOrUpdateApp(pkgName);
    }

    @Override
    public void onTorveRelEdited(boolean isBackGroundChanged, List<BaseModel> appList) {
        AppTitleLoader.getInstance().clear();

        // The window background is reapplied only when the edit changed it, and a null list leaves
        // the apps unchanged.
        if (isBackGroundChanged) {
            setBackground();
        }
        if (appList != null) {
            mPresenter.updateEditedApps(appList);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int requestCode;
        switch (item.getItemId()) {
            case R.id.action_emergency_call:
                ContextUtils.safeStartActivity(mContext, IntentUtils.getIntentToLaunchEmergencyDial());
                return true;
            case R.id.action_pc:
                requestCode = REQ_CODE_PC;
                break;
            case R.id.action_settings:
                requestCode = REQ_CODE_SETTINGS;
                break;
            case R.id.action_edit:
                requestCode = REQ_CODE_EDIT;
                break;
            case R.id.action_exit:
                requestCode = REQ_CODE_EXIT;
                break;
            default:
                return true;
        }
        enterPIN(requestCode);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        getAppsViewContainer().pauseCrocroAnimation();
        getAppsViewContainer().pauseSmallBCardAnimation();
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        setBadgeMenuItem(menu.findItem(R.id.action_settings));
        MenuItem item = menu.findItem(R.id.action_emergency_call);
        // The emergency item shows only when the "use_keyguard_secure" preference is true and the
        // device can make voice calls.
        item.setVisible(PreferencesHelper.getBooleanPrefs(getContext(), "use_keyguard_secure")
                && AndroidDevice.getInstance().isVoiceCapable());
    }

    @Override
    public void onRefreshForNotification() {
        getAppsViewContainer().updateBadgeCounts();
    }

    @Override
    public void onRefreshTorveRel(boolean shouldReloadAppList) {
        AppTitleLoader.getInstance().clear();

        // A full reload also reapplies the background and loads the current user's list; otherwise
        // only the existing view is refreshed.
        if (shouldReloadAppList) {
            setBackground();
            mPresenter.loadAppList(CurrentUserMgr.getInstance().getCurrentUser().getId(), true);
        } else {
            mPresenter.refreshAppsView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.resume();

        // On non-fold devices usage is always recorded here. On fold devices it is recorded only
        // when the screen is interactive and the home screen check passes, together with the
        // "app_resumed" broadcast.
        if (!AndroidDevice.getInstance().isFoldDevice() ||
                (PowerManagerUtils.getInstance().isInteractive() && ActivityManagerUtils.getInstance().isHomeScreenActivity())) {
            UsageManager.getInstance().insertAppUsageData(false);
            IntentUtils.sendBroadcastToNotifyStateChange(mContext, "app_resumed");
        }

        getAppsViewContainer().makeSureToShowSmallBCard();

        // A pending list update triggers a refresh, and the flag is cleared so the next resume
        // skips it; otherwise only the content icon and the animation, without its intro, are
        // refreshed.
        if (mPresenter.getAppListUpdated()) {
            mPresenter.refreshAppsView();
            mPresenter.setAppListUpdated(false);
            mPresenter.updateContentApp();
        } else {
            updateContentPageIcon(mPresenter.getContentPageAvailable());
            startCrocroAnimation(false);
        }

        // Invalidating the menu makes onPrepareOptionsMenu recompute the settings badge.
        onUpdateBadgeVisibility();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The sandbox is set up and the volume stream reapplied only while the kids-mode check
        // reports false.
        if (!SamsungKidsUtils.getIsSamsungKidsMode(mContext)) {
            mPresenter.initSandBox();
            setVolumeControlStream();
        }

        AppsInitiator.checkPlayTime(mContext);
    }

    @Override
    public void onUnregisterReceiver(BroadcastReceiver receiver) {
        if (getActivity() != null) {
            ContextUtils.safeUnregisterReceiver(getActivity(), receiver);
        }
    }

    @Override
    public void onUpdateApp(String pkgName) {
        getAppsViewContainer().unloadAppIcon(pkgName);
        mPresenter.updateApp(pkgName, null);
    }

    @Override
    public void onUpdateBadgeVisibility() {
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void reInstallPackage(String pkgName) {
        getAppsViewContainer().reInstallUpdatedApp(pkgName);
    }

    @Override
    public void setPresenter(@NonNull IAppsContract.Presenter presenter) {
        Preconditions.checkNotNull(presenter);
        mPresenter = presenter;
    }

    @Override
    public void showApps(List<BaseModel> appList) {
        // Returns early when the host is gone or finishing, because building the grid needs a live
        // activity and attached fragment.
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }
        TraceLog.beginSection(TAG + "-showApps");

        // Allowed sandbox apps are updated before the grid is filled from appList.
        mPresenter.updateSandBoxAllowedApps();
        getAppsViewContainer().initApps(appList);

        // May still be null while AppsBadgeRunnable has not handed over its manager.
        if (mAppsBadgeManager != null) {
            mAppsBadgeManager.update();
        }

        TraceLog.endSection();
    }

    @Override
    public void showCustomUpdatedDialog() {
        CustomSDKUpdatedDialog.showDialog(this, REQ_CODE_CUSTOM_UPDATE);
    }

    @Override
    public void startCrocroAnimation(boolean hasAnimation) {
        getAppsViewContainer().startCrocroAnimation(hasAnimation);
    }

    @Override
    public void startDownloadApp(String pkgName) {
        getAppsViewContainer().findAppAndStartDownload(pkgName);
    }

    @Override
    public void updateContentPageIcon(boolean isAvailableContents) {
        getAppsViewContainer().updateContentPageIcon(isAvailableContents);
    }

    private boolean checkUpdate() {
        // A stored value of 0 means no check has been recorded yet.
        long time = PreferencesHelper.getLongPrefs(mContext, "last_update_check_time");
        // Time 0: now is stored and false is returned. Stored 25 hours ago: now is stored and true
        // is returned. Stored 3 hours ago: nothing is written and false is returned.
        if (time == 0 || DateUtils.isOver24Hours(time)) {
            PreferencesHelper.setLongPrefs(mContext, "last_update_check_time", DateUtils.getNowZonedDateTime().toInstant().toEpochMilli());
            return time != 0;
        }

        return false;
    }

    private void enterPIN(int requestCode) {
        SoundManager.getInstance().play(R.raw.general_tap);
        // The result arrives in onActivityResult with the same requestCode.
        ContextUtils.safeStartActivityForResult(this, IntentUtils.getIntentForPINActivity(), requestCode);
    }

    private void executeOnThread(Runnable runnable) {
        new Thread(runnable).start();
    }

    /**
     * Rebuilds the container when it is null, for example after releaseResources, and fills it
     * with the presenter's current app list.
     */
    private AppsViewContainer getAppsViewContainer() {
        if (mAppsViewContainer == null) {
            mAppsViewContainer = new AppsViewContainer(mContext, mPresenter, mRootView, mIsRtl);
            mAppsViewContainer.initApps(mPresenter.getAppList());
        }
        return mAppsViewContainer;
    }

    private void initToolbar() {
        Toolbar mToolbar = mRootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);

        if (getActivity() != null) {
            final ActionBar actionbar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            actionbar.setDisplayHomeAsUpEnabled(false);
            actionbar.setTitle(null);
        }

        // Needed for onCreateOptionsMenu and onPrepareOptionsMenu to be called.
        setHasOptionsMenu(true);

        Drawable overflowIcon = mToolbar.getOverflowIcon();
        if (overflowIcon != null) {
            overflowIcon.setTint(ThemeManager.getInstance().getColor(mContext, R.color.apps_actionbar_menu_color));
        }

        // AppsBadgeRunnable creates the badge manager on a separate thread and assigns
        // mAppsBadgeManager later on the main thread, so readers must handle null.
        executeOnThread(new AppsBadgeRunnable(this));
        mToolbar.bringToFront();
    }

    private void prepareFinishSamsungKids() {
        UsageManager.getInstance().removeRunningAppName();
        SALogUtil.insertSALog("101", "1113", SamsungKidsUtils.getSamsungKidsUsageTime(getContext()));
    }

    private void releaseResources() {
        // The flag is set first, so a badge handover that is still queued on the main thread sees
        // it and discards its manager.
        mIsReleased = true;
        if (mBRController != null) {
            mBRController.unRegisterReceivers();
            mBRController = null;
        }

        if (mAppsBadgeManager != null) {
            mAppsBadgeManager.unInitBadgeManager(mContext);
            mAppsBadgeManager = null;
        }

        if (mAppsViewContainer != null) {
            // Only the reference is dropped, and a later getAppsViewContainer call rebuilds it.
            mAppsViewContainer = null;
        }

        if (mKidsUpdateChecker != null) {
            mKidsUpdateChecker.stopUpdateChecker();
            mKidsUpdateChecker = null;
        }

        AppImageLoader.getInstance().clear();
        ParentalAppImageLoader.getInstance().clear();

        if (mFlipStateController != null) {
            mFlipStateController.unRegisterFlipStateCallback();
            mFlipStateController = null;
        }

        AppTitleLoader.getInstance().release();
    }

    private void removeProgressScreen() {
        if (mRootView != null) {
            mRootView.findViewById(R.id.progress_window).setVisibility(View.GONE);
        }
        // The flag is set even when mRootView is null, so the next onCreateView hides the overlay.
        mIsProgressHide = true;
    }

    private void runUpdateChecker() {
        // Kept in a field so releaseResources can stop the checker.
        mKidsUpdateChecker = new KidsUpdateChecker(mContext);
        mKidsUpdateChecker.startKidsUpdateChecker();
    }

    private void setBackground() {
        Drawable drawable = ThemeManager.getInstance().getThemeDrawable(getContext(), R.drawable.apps_background);
        drawable = DisplayUtils.getDarkModeBackgroundIfNeeded(drawable);
        ActivityUtils.setWindowBackground(getActivity(), drawable);
    }

    private void setBadgeMenuItem(MenuItem item) {
        if (item == null) {
            return;
        }

        MenuItem menuItem = (MenuItem) item;
        String title = menuItem.getTitle().toString();
        String talkbackTitle;

        // The badge shows only when the "need_to_update" preference is exactly "true"; a missing
        // value clears it.
        if ("true".equals(PreferencesHelper.getStringPrefs(mContext, "need_to_update"))) {
            SemView.setBadgeText(item, getString(R.string.new_creation));
            // For example, a title of "Settings" becomes "Settings, " followed by the
            // new-notification string, and then it is passed to makeMenuItemTalkBack.
            talkbackTitle = title + ", " + getString(R.string.talkback_new_notification);
            title = TalkbackUtils.makeMenuItemTalkBack(talkbackTitle);
        } else {
            SemView.setBadgeText(item, null);
            title = TalkbackUtils.makeMenuItemTalkBack(title);
        }

        menuItem.setContentDescription(title);
    }

    private void setVolumeControlStream() {
        if (getActivity() != null) {
            // Makes the hardware volume keys adjust the music stream while this activity is in
            // front.
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * Creates the badge manager off the main thread, then posts the handover to the main thread so
     * mAppsBadgeManager is only written there.
     */
    public class AppsBadgeRunnable implements Runnable {
        IAppsListener mListener;

        AppsBadgeRunnable(@NonNull IAppsListener l) {
            mListener = l;
        }

        @Override
        public void run() {
            final AppsBadgeManager manager = new AppsBadgeManager(mListener, mContext);
            new Handler(Looper.getMainLooper()).post(() -> {
                // If the fragment was released while this task was queued, the new manager is
                // uninitialised right away and never stored.
                if (mIsReleased) {
                    manager.unInitBadgeManager(mContext);
                    return;
                }
                mAppsBadgeManager = manager;
                mAppsBadgeManager.update();
            });
        }
    }
}
