/*
 * Presents a single app tile. It holds the AppModel bound through setAppItemData and decides what
 * a tap does from that model's app state. Before a launch it checks for version mismatches and
 * missing permissions. Repository reads and writes go through UseCaseHandler with GetApps and
 * UpdateApps, and their callbacks drive the view. A relaunch retry compares the stored component
 * name with the one PackageManagerUtils reports; when they differ, it rewrites and persists the
 * matching rows, then restarts the activity and broadcasts a refresh. setAppItemData must run
 * before doClickEvent, getAppItem, isDeepLinkStubApp or startActivityAfterLoadApps reads
 * mAppModel.
 */
package com.sec.android.app.torverel.apps.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.apps.domain.GetApps;
import com.sec.android.app.torverel.apps.domain.UpdateApps;
import com.sec.android.app.torverel.apps.ui.abst.IAppsItemContract;
import com.sec.android.app.torverel.common.appsutils.StubAppLoader;
import com.sec.android.app.torverel.common.keybox.ApplicationBox;
import com.sec.android.app.torverel.common.keybox.PermissionBox;
import com.sec.android.app.torverel.common.utils.AppUtils;
import com.sec.android.app.torverel.common.utils.DeviceIdManager;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.PackageManagerUtils;
import com.sec.android.app.torverel.common.utils.PermissionUtils;
import com.sec.android.app.torverel.common.utils.TelephonyUtils;
import com.sec.android.app.torverel.data.parentalcontrol.apps.AppsRepository;
import com.sec.android.app.torverel.playtime.UsageManager;
import com.sec.android.app.torverel.playtime.state.StateManager;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.android.app.torverel.theme.ThemeManager;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppsItemPresenter implements IAppsItemContract.Presenter {
    private static final String TAG = AppsItemPresenter.class.getSimpleName();
    private final UseCaseHandler mUseCaseHandler;
    private final IAppsItemContract.View mItemView;
    private final AppsRepository mAppsRepository;
    /**
     * The constructor does not set this, so it stays null until setAppItemData runs. doClickEvent
     * changes it in place when unpacking.
     */
    private AppModel mAppModel;

    /**
     * Each dependency is null-checked before it is stored, so a missing one fails at construction
     * with its message. The view receives this presenter last, after every field is assigned.
     */
    public AppsItemPresenter(@NonNull UseCaseHandler useCaseHandler, @NonNull IAppsItemContract.View appsItemView,
                             @NonNull AppsRepository appsRepository) {
        Preconditions.checkNotNull(useCaseHandler, "useCaseHandler can not be null");
        mUseCaseHandler = useCaseHandler;
        Preconditions.checkNotNull(appsItemView, "appsItemView can not be null");
        mItemView = appsItemView;
        Preconditions.checkNotNull(appsRepository, "appsRepository can not be null");
        mAppsRepository = appsRepository;
        mItemView.setPresenter(this);
    }

    /**
     * Posts the refresh broadcast on the main looper 500 ms later instead of sending it at once.
     * It is called only after a component update has been persisted and the activity restarted.
     */
    private void refreshTorveRelWithDelay() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(
                () -> IntentUtils.sendBroadcastToRefreshTorveRel(AndroidDevice.getInstance().getContext()), 500L);
    }

    /**
     * Persists the current model alone, wrapped in a one-element list, after doClickEvent has
     * already set its cell and state to 1. A failure is only logged, so the in-memory model and
     * the played animation stay unpacked even if the write fails.
     */
    private void updateAppAsUnpack() {
        UpdateApps updateApps = new UpdateApps(mAppsRepository);

        List<AppModel> list = new ArrayList<>();
        list.add(mAppModel);

        UpdateApps.RequestData requestData = new UpdateApps.RequestData(list);

        mUseCaseHandler.execute(updateApps, requestData, new UseCase.UseCaseCallback<UpdateApps.ResponseData>() {
            @Override
            public void onSuccess(UpdateApps.ResponseData response) {
                // no-op
            }

            @Override
            public void onError(UpdateApps.ResponseData response) {
                KidsLog.e(TAG, "UpdateApps failed to update Unpack. ");
            }
        });
    }

    /**
     * Overwrites the component name on every model in the list, then persists them all in one
     * UpdateApps call. An empty list is still sent. On success it does not reuse those rows; it
     * builds a fresh AppModel for the current user's kid id with the new component and the fixed
     * trailing values 0, 0, 1.
     */
    private void updateComponentAndStartActivity(List<AppModel> appModelList, String packageName, String componentNameFromPm) {
        // Update old component name with new one
        for (AppModel appModel : appModelList) {
            appModel.setComponentName(componentNameFromPm);
        }

        UpdateApps updateApps = new UpdateApps(mAppsRepository);

        UpdateApps.RequestData requestData = new UpdateApps.RequestData(appModelList);
        mUseCaseHandler.execute(updateApps, requestData, new UseCase.UseCaseCallback<UpdateApps.ResponseData>() {
            @Override
            public void onSuccess(UpdateApps.ResponseData response) {
                AppModel appModel = new AppModel(CurrentUserMgr.getInstance().getCurrentUser().getKidId(),
                        packageName, componentNameFromPm, 0, 0, 1);
                mItemView.startActivityAgain(appModel);
                refreshTorveRelWithDelay();
            }

            @Override
            public void onError(UpdateApps.ResponseData response) {
                KidsLog.e(TAG, "UpdateApps - Failed to update : " + packageName);
            }
        });
    }

    /**
     * Returns false as soon as one check needs user action, after asking the view for the matching
     * dialog or permission request; true means the launch may proceed. The checks run in order:
     * stub package needing a native update, then storage permissions, then contact permissions for
     * the phone package.
     */
    @Override
    public boolean checkPreConditions(Context context, String packageName) {
        if (Arrays.asList(ApplicationBox.PKG_NATIVE_STUB_APP).contains(packageName)
                && AppUtils.isNotNativeAppForQOS(context, packageName)) {
            KidsLog.i(TAG, "checkPreConditions : need update for " + packageName);
            mItemView.showUpdateNativeAppDialog();
            return false;
        }

        // When storage permissions are already granted, the consistency checker starts and
        // checking continues. Otherwise a per-package request code is passed so the permission
        // result can be matched back to the package.
        if (PermissionUtils.needStoragePermissionApp(packageName)) {
            if (!PermissionUtils.allStoragePermissionsGranted(context)) {
                int reqCode = 0;
                switch (packageName) {
                    case "com.sec.kidsplat.kidsgallery":
                        reqCode = 100;
                        break;
                    case "com.sec.kidsplat.camera":
                        reqCode = 200;
                        break;
                    case "com.sec.kidsplat.media.kidsmusic":
                        reqCode = 300;
                        break;
                    case "com.sec.kidsplat.drawing":
                        reqCode = 500;
                        break;
                    case "com.samsung.android.artstudio":
                        reqCode = 600;
                        break;
                    // Any other package that needs storage keeps request code 0.
                    default:
                        break;
                }
                KidsLog.i(TAG, "checkPreConditions : need StoragePermission for " + packageName);
                mItemView.startRequestPermissionsActivity(PermissionBox.STORAGE_PERMISSIONS, reqCode);
                return false;
            }
            IntentUtils.startConsistencyChecker(context);
        }

        // Follows the same pattern for the phone package, using contact permissions and request
        // code 700. Once permission is granted, contact provider sync starts before the method
        // falls through to true.
        if ("com.sec.kidsplat.phone".equals(packageName)) {
            if (!PermissionUtils.allContactPermissionsGranted(context)) {
                KidsLog.i(TAG, "checkPreConditions : need Contact Permission for " + packageName);
                mItemView.startRequestPermissionsActivity(PermissionBox.CONTACT_PERMISSIONS, 700);
                return false;
            }
            IntentUtils.startContactProviderSync(context);
        }

        return true;
    }

    @Override
    public void doClickEvent() {
        // Taps are ignored unless StateManager reports the TorveRel state.
        if (!StateManager.getInstance().getIsTorveRelState()) {
            return;
        }

        // App states: -1 not installed (stub), 0 packed, 1 unpacked
        switch (mAppModel.getAppState()) {
            case -1:
                // The view's installStubApp is handed to DeviceIdManager.setDeviceID as a callback
                // instead of being called directly.
                DeviceIdManager.setDeviceID(mItemView::installStubApp);
                break;
            // The model is updated first, then persisted asynchronously, then animated. The model
            // holds state 1 at once, so a second tap goes to the launch branch even before the
            // write finishes.
            case 0:
                mAppModel.setCell(1);
                mAppModel.setAppState(1);
                updateAppAsUnpack();
                mItemView.playUnpackAnimation();
                break;
            case 1:
                // Three packages get a check before launching. The phone and browser packages show
                // a reinstall dialog when their AppUtils check fails, and the third package shows
                // an uninstall dialog. Any other case launches the app.
                if ("com.sec.kidsplat.phone".equals(mAppModel.getPackageName())
                        && AppUtils.isNotMyPhoneForPOS(AndroidDevice.getInstance().getContext())) {
                    mItemView.showReinstallDialog("com.sec.kidsplat.phone", "my_phone_removed");
                } else if ("com.sec.kidsplat.kidsbrowser".equals(mAppModel.getPackageName())
                        && !AppUtils.isMyBrowserVersionOver103(AndroidDevice.getInstance().getContext())) {
                    mItemView.showReinstallDialog("com.sec.kidsplat.kidsbrowser", "my_browser_removed");
                } else if ("com.samsung.kidsplay".equals(mAppModel.getPackageName())
                        && AppUtils.isNotSamsungKidsPlusForTorveRel(AndroidDevice.getInstance().getContext())) {
                    mItemView.showUninstallSamsungKidsPlusDialog(mAppModel.getPackageName());
                } else {
                    mItemView.launchApp(mAppModel);
                }
                // The click sound and usage recording run on every state-1 tap, even when a dialog
                // was shown instead of a launch.
                mItemView.playClickSound();
                UsageManager.getInstance().setAppData(mAppModel.getComponentName());
                break;
            // Any state other than -1, 0 or 1 is only logged.
            default:
                KidsLog.e(TAG, "mAppModel have wrong value");
                break;
        }
    }

    @Override
    public AppModel getAppItem() {
        return mAppModel;
    }

    @Override
    public boolean isDeepLinkStubApp() {
        // True only for custom entries whose package StubAppLoader does not report as a stub app.
        return this.mAppModel.isCustom() && !StubAppLoader.getInstance().isStubApp(mAppModel.getPackageName());
    }

    @Override
    public void retryLaunchingApp(Context context, AppModel appModel) {
        // For the phone package this returns early while the user is in a call, without any
        // relaunch. Otherwise the phone or browser service is started (the browser with
        // ThemeManager's URL) before the component is resolved.
        if ("com.sec.kidsplat.phone".equals(appModel.getPackageName())) {
            if (TelephonyUtils.getInstance().isUserInCallState()) {
                KidsLog.i(TAG, "During emergency call, so not execute KidsPhone");
                return;
            }
            IntentUtils.startKidsPhoneService(context, true);
        } else if ("com.sec.kidsplat.kidsbrowser".equals(appModel.getPackageName())) {
            IntentUtils.startKidsBrowserService(context, true, ThemeManager.getInstance().getURL());
        }

        // If the package manager gives no component, or the same one as stored, the row is
        // reloaded and relaunched as is; a different component takes the update path. Any
        // exception here is caught and logged, which ends the retry without notifying the view.
        try {
            String componentName = appModel.getComponentName();
            String componentNameFromPm = PackageManagerUtils.getFlattenedCompName(appModel.getPackageName());
            if (TextUtils.isEmpty(componentNameFromPm) || componentNameFromPm.equals(componentName)) {
                startActivityAfterLoadApps(appModel.getPackageName());
            } else {
                KidsLog.i(TAG, "updateApp - " + appModel.getPackageName() + ", newComponentName - " + componentNameFromPm);
                startActivityAfterUpdateComponent(appModel.getPackageName(), componentNameFromPm);
            }
        } catch (Exception e) {
            KidsLog.w(TAG, "Could not retryLaunchingApp : " + e.getMessage());
        }
    }

    @Override
    public void setAppItemData(AppModel appModel) {
        mAppModel = appModel;
    }

    @Override
    public void start() {
        // no-op
    }

    @Override
    public void startActivityAfterLoadApps(String packageName) {
        GetApps getApps = new GetApps(mAppsRepository);

        // The query uses mAppModel's kid id rather than the retried model's, so mAppModel must be
        // set. Only the first returned row is launched, and an empty result does nothing.
        GetApps.RequestData requestData = new GetApps.RequestData(mAppModel.getKidId(), packageName);
        mUseCaseHandler.execute(getApps, requestData, new UseCase.UseCaseCallback<GetApps.ResponseData>() {
            @Override
            public void onSuccess(GetApps.ResponseData response) {
                List<BaseModel> baseModelList = new ArrayList<>(response.getAppList());
                if (!baseModelList.isEmpty()) {
                    mItemView.startActivityAgain((AppModel) baseModelList.get(0));
                }
            }

            @Override
            public void onError(GetApps.ResponseData response) {
                KidsLog.e(TAG, "GetApps - No data : " + packageName);
            }
        });
    }

    @Override
    public void startActivityAfterUpdateComponent(String packageName, String componentNameFromPm) {
        GetApps getApps = new GetApps(mAppsRepository);

        // Unlike startActivityAfterLoadApps, this request carries only the package name. Each
        // result is cast to AppModel and kept only if its package name matches exactly; every kept
        // row then gets the new component.
        GetApps.RequestData requestData = new GetApps.RequestData(packageName);
        mUseCaseHandler.execute(getApps, requestData, new UseCase.UseCaseCallback<GetApps.ResponseData>() {
            @Override
            public void onSuccess(GetApps.ResponseData response) {
                List<BaseModel> baseModelList = new ArrayList<>(response.getAppList());
                List<AppModel> appModelList = new ArrayList<>();

                baseModelList.forEach(baseModel -> {
                    AppModel appModel = (AppModel) baseModel;
                    if (packageName.equals(appModel.getPackageName())) {
                        appModelList.add(appModel);
                    }
                });

                updateComponentAndStartActivity(appModelList, packageName, componentNameFromPm);
            }

            @Override
            public void onError(GetApps.ResponseData response) {
                KidsLog.e(TAG, "startActivityAfterUpdateComponent - Failed : " + packageName);
            }
        });
    }
}
