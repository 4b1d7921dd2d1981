/*
 * Keeps the current user's home-screen app list in sync between a repository and an attached view.
 * Reads and writes run as use cases on a UseCaseHandler, and their callbacks land back here.
 * Insert, delete and the final update step all reload the list when their use case ends, whether
 * it succeeds or fails. loadAppList debounces these reloads on a main-looper Handler, then either
 * refreshes the AppModel objects already in mAppList or swaps in the new list, and shows it. A
 * sync pass after a load removes rows whose packages are gone and fills in missing component
 * names; each fix triggers another debounced reload.
 */
package com.sec.android.app.torverel.apps.ui;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.apps.domain.DeleteApps;
import com.sec.android.app.torverel.apps.domain.GetApps;
import com.sec.android.app.torverel.apps.domain.InsertApps;
import com.sec.android.app.torverel.apps.domain.UpdateApps;
import com.sec.android.app.torverel.apps.ui.abst.IAppsContract;
import com.sec.android.app.torverel.apps.ui.notification.BadgeCache;
import com.sec.android.app.torverel.apps.ui.utils.AppsInitiator;
import com.sec.android.app.torverel.common.appsutils.StubAppLoader;
import com.sec.android.app.torverel.common.utils.ContentAppLoader;
import com.sec.android.app.torverel.common.utils.CustomUtils;
import com.sec.android.app.torverel.common.utils.PackageManagerUtils;
import com.sec.android.app.torverel.common.utils.SamsungKidsUtils;
import com.sec.android.app.torverel.custom.CustomDataCacheManager;
import com.sec.android.app.torverel.data.parentalcontrol.apps.AppsRepository;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.android.app.torverel.sandbox.SandBoxManager;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.domain.dto.apps.ContentAppModel;
import com.sec.garririo.domain.dto.apps.CustomAppModel;
import com.sec.garririo.domain.dto.custom.CustomHomeAppModel;
import com.sec.garririo.utils.KidsLog;
import com.sec.garririo.utils.TraceLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class AppsPresenter implements IAppsContract.Presenter {
    private static final String TAG = "AppsPresenter";
    /**
     * Every element is cast to AppModel throughout the class. updateAppList either refreshes these
     * objects in place or replaces the whole list, and getAppList hands out this same instance.
     */
    private List<BaseModel> mAppList = new ArrayList<>();
    private final UseCaseHandler mUseCaseHandler;
    private AppsInitiator.SetLauncherCompleteListener mSetLauncherListener;
    private final AppsRepository mAppsRepository;
    private IAppsContract.View mAppsView;
    private SandBoxManager mSandBoxManager;
    /**
     * Bound to the main looper, so debounced reloads start on the UI thread; loadAppList is the
     * only method in this class that posts to it.
     */
    private Handler mHandler;
    /**
     * Set when a load fails and cleared by resume, which retries the load once with sync enabled.
     */
    private boolean mIsLoadingAppsFailed;
    /**
     * Stays 0 until setMaxAppCountPerPage is called. While it is 0, the check in
     * getPageNumToInsert always passes, so each insert opens a new page.
     */
    private int mMaxAppCountPerPage;
    /**
     * Set to true at the start of every load and otherwise changed only through setAppListUpdated.
     */
    private boolean mAppListUpdated;

    AppsPresenter(@NonNull UseCaseHandler useCaseHandler, @NonNull AppsRepository appsRepository) {
        Preconditions.checkNotNull(useCaseHandler, "useCaseHandler can not be null");
        this.mUseCaseHandler = useCaseHandler;
        Preconditions.checkNotNull(appsRepository, "appsRepository can not be null");
        this.mAppsRepository = appsRepository;
        this.mSandBoxManager = SandBoxManager.getInstance();
        mHandler = new Handler(Looper.getMainLooper());
        setAppListUpdated(false);
    }

    /**
     * Returns the cached custom entry only when a custom home is applied and that entry is marked
     * as a stub. Otherwise it returns null, and deleteApp then treats the package as an ordinary
     * app.
     */
    private CustomHomeAppModel getCustomStubApp(String packageName) {
        if (CustomUtils.isCustomApplied()) {
            CustomHomeAppModel customStubAppModel = CustomDataCacheManager.getInstance()
                    .getAddedCustomHomeAppModel(packageName);
            if (customStubAppModel != null && !customStubAppModel.isNonStub()) {
                return customStubAppModel;
            }
        }
        return null;
    }

    /**
     * Walks the list in order and counts apps on the highest page seen so far, skipping page -99.
     * The count is only right if the list is sorted by page. Example with max 3 and pages
     * [0,0,1,1,1]: page 0 counts 1, 2; page 1 resets the count to 1 and then reaches 3; since 3 >=
     * 3, it returns page 2.
     */
    private int getPageNumToInsert() {
        int curPageNo = 0;
        int appNum = 0;
        for (BaseModel model : mAppList) {
            AppModel app = (AppModel) model;
            int pageNo = app.getPageNo();
            // apps on page -99 are not counted
            if (pageNo != -99) {
                if (pageNo > curPageNo) {
                    appNum = 1;
                    curPageNo = pageNo;
                } else {
                    appNum++;
                }
            }
        }
        if (appNum >= mMaxAppCountPerPage) {
            // the number of apps on current page reaches the maximum number of apps per page.
            return ++curPageNo;
        }
        return curPageNo;
    }

    /**
     * Takes the highest position used on the page and adds one, so an empty page gives 0.
     * Positions 0, 1, 4 give 5; gaps are not filled.
     */
    private int getPositionNumToInsert(int pageNo) {
        int curPosition = -1;
        for (BaseModel model : mAppList) {
            AppModel app = (AppModel) model;
            if (app.getPageNo() == pageNo && app.getPosition() > curPosition) {
                curPosition = app.getPosition();
            }
        }
        return ++curPosition;
    }

    /**
     * Skips stub apps and apps already added to an applied custom home, because those rows are
     * managed elsewhere. It computes the page first, because the position depends on it.
     */
    private void insertApp(String packageName) {
        if (StubAppLoader.getInstance().isStubApp(packageName)) {
            return;
        }
        if (CustomUtils.isCustomApplied()) {
            CustomHomeAppModel customHomeAppModel = CustomDataCacheManager.getInstance()
                    .getAddedCustomHomeAppModel(packageName);
            if (customHomeAppModel != null) {
                return;
            }
        }
        int pageNumToInsert = getPageNumToInsert();
        String compName = PackageManagerUtils.getFlattenedCompName(packageName);
        BaseModel newApp = new AppModel(CurrentUserMgr.getInstance().getCurrentUser().getId(), packageName, compName, pageNumToInsert, getPositionNumToInsert(pageNumToInsert), 0);
        insertApp((AppModel) newApp);
    }

    /**
     * The list is replaced in place only when both lists have the same size and match index by
     * index on kid id and package name. All pairs are checked before any replace runs, so a
     * mismatch late in the list never leaves it half updated. On false, the caller adopts the new
     * list instead.
     */
    private boolean replaceAppListIfPossible(List<BaseModel> newAppList) {
        int newAppListSize = newAppList.size();
        int curAppListSize = mAppList.size();

        if (curAppListSize != newAppListSize) return false;

        for (int i = 0; i < newAppListSize; i++) {
            if (mAppList.get(i).getKidId() != newAppList.get(i).getKidId()
                    || !((AppModel) mAppList.get(i)).getPackageName().equals(((AppModel) newAppList.get(i)).getPackageName())
            ) {
                return false;
            }
        }
        for (int i = 0; i < newAppListSize; i++) {
            ((AppModel) mAppList.get(i)).replace((AppModel) newAppList.get(i));
        }
        return true;
    }

    /**
     * Runs after a synced load. Each deleteApp or updateApp call here starts its own use case, and
     * those end in a reload.
     */
    private void syncAllowlistAppDB(List<BaseModel> dbAppList) {
        for (BaseModel baseApp : dbAppList) {
            AppModel app =  (AppModel) baseApp;
            String pkgName = app.getPackageName();
            String compName = app.getComponentName();
            boolean isPkgExist = PackageManagerUtils.isPackageExist(AndroidDevice.getInstance().getContext(), pkgName);
            boolean isStubApp = StubAppLoader.getInstance().isStubApp(pkgName);

            // Deletes rows whose package is not installed, unless it is a stub row with an empty
            // component name. For a stub package, deleteApp(String) only blanks the component
            // name, so the row is kept as a placeholder.
            if (!isPkgExist && (!isStubApp || !TextUtils.isEmpty(compName))) {
                deleteApp(pkgName);
            } else { // is StubApp or PKG Exists
                // An installed package with no component name gets one resolved from the package
                // manager.
                if (TextUtils.isEmpty(compName) && isPkgExist) {
                    updateApp(pkgName, null);
                }
            }
        }
    }

    /**
     * Writes compName into each given model before the update, so the caller's objects are changed
     * too. The list is reloaded without sync on both success and error.
     */
    private void updateAndLoadAppList(List<AppModel> appList, String compName) {
        appList.forEach(app -> app.setComponentName(compName));
        UpdateApps useCase = new UpdateApps(this.mAppsRepository);
        UpdateApps.RequestData requestData = new UpdateApps.RequestData(appList);

        this.mUseCaseHandler.execute(useCase, requestData, new UseCase.UseCaseCallback<UpdateApps.ResponseData>() {
            @Override
            public void onError(UpdateApps.ResponseData result) {
                KidsLog.e(TAG, "updateAndLoadAppList UpdateApps error.");
                loadAppList(CurrentUserMgr.getInstance().getCurrentUser().getId(), false);
            }

            @Override
            public void onSuccess(UpdateApps.ResponseData result) {
                loadAppList(CurrentUserMgr.getInstance().getCurrentUser().getId(), false);

            }
        });
    }

    /**
     * mAppsView must be attached here. loadAppList checks for this, but updateEditedApps does not.
     */
    private void updateAppList(List<BaseModel> appList) {
        if (!replaceAppListIfPossible(appList)) {
            mAppList = appList;
        }
        mAppsView.showApps(mAppList);
    }

    @Override
    public void attachView(@NonNull IAppsContract.View view, boolean useSandBox) {
        Preconditions.checkNotNull(view, "view cannot be null!");

        this.mAppsView = view;
        this.mAppsView.setPresenter(this);

        try {
            this.mSetLauncherListener = (AppsInitiator.SetLauncherCompleteListener) view;
            if (useSandBox) {
                initSandBox();
                return;
            }

            this.mSetLauncherListener.onComplete();
        } catch (ClassCastException e) {
            return;
        } catch (NullPointerException e) {
            return;
        }
    }

    /**
     * Sends only the package name to DeleteApps, then reloads without sync whatever the outcome.
     */
    void deleteApp(final AppModel app) {
        KidsLog.i(TAG, "deleteApps for " + app.getPackageName());
        DeleteApps useCase = new DeleteApps(this.mAppsRepository);
        List<String> packageNameList = new ArrayList<>();
        packageNameList.add(app.getPackageName());
        DeleteApps.RequestData requestData = new DeleteApps.RequestData(packageNameList);
        this.mUseCaseHandler.execute(useCase, requestData, new UseCase.UseCaseCallback<DeleteApps.ResponseData>() {
            @Override
            public void onError(DeleteApps.ResponseData result) {
                KidsLog.e(TAG, "deleteApp DeleteApps error.");
                loadAppList(CurrentUserMgr.getInstance().getCurrentUser().getId(), false);
            }

            @Override
            public void onSuccess(DeleteApps.ResponseData result) {
                loadAppList(CurrentUserMgr.getInstance().getCurrentUser().getId(), false);
            }
        }, false);
    }

    @Override
    public void deleteApp(String packageName) {
        CustomHomeAppModel customStubApp = getCustomStubApp(packageName);
        if (StubAppLoader.getInstance().isStubApp(packageName)) {
            updateApps(new AppModel(
                    0, packageName, "", 0, 0,
                    -1));
        } else if (customStubApp != null) {
            updateApps(new CustomAppModel(
                    0, packageName, "", 0, 0,
                    -1,
                    customStubApp.getTitle(), customStubApp.getIcon(), customStubApp.getRemovable()));
        } else {
            deleteApp(new AppModel(
                    CurrentUserMgr.getInstance().getCurrentUser().getId(), packageName, "", 0, 0,
                    -1));
        }
    }

    @Override
    public void detachView() {
        this.mAppsView = null;
    }

    @Override
    public List<BaseModel> getAppList() {
        return mAppList;
    }

    @Override
    public boolean getAppListUpdated() {
        return mAppListUpdated;
    }

    @Override
    public boolean getContentPageAvailable() {
        return ContentAppLoader.getInstance().getContentApp() != null &&
                isContentPageAvailable() &&
                PackageManagerUtils.isPackageExist(AndroidDevice.getInstance().getContext(),
                        ContentAppLoader.getInstance().getContentApp().getPackageName());
    }

    @Override
    public void initSandBox() {
        mSandBoxManager.startActivityController();
        AppsInitiator.initSandBoxOnSamsungKidsEntered(mSetLauncherListener);
    }

    /**
     * Inserts one row and reloads without sync on both success and error.
     */
    void insertApp(AppModel newApp) {
        KidsLog.i(TAG, "insertApp for " + newApp.getPackageName());
        InsertApps useCase = new InsertApps(mAppsRepository);
        List<AppModel> appList = new ArrayList<>();
        appList.add(newApp);
        InsertApps.RequestData requestData = new InsertApps.RequestData(appList);
        mUseCaseHandler.execute(useCase, requestData, new UseCase.UseCaseCallback<InsertApps.ResponseData>() {
            @Override
            public void onError(InsertApps.ResponseData result) {
                KidsLog.e(TAG, "insertApp InsertApps error.");
                loadAppList(CurrentUserMgr.getInstance().getCurrentUser().getId(), false);
            }

            @Override
            public void onSuccess(InsertApps.ResponseData result) {
                loadAppList(CurrentUserMgr.getInstance().getCurrentUser().getId(), false);
            }
        });
    }

    @Override
    public void insertOrUpdateApp(String packageName) {
        GetApps getAppsUseCase = new GetApps(this.mAppsRepository);
        GetApps.RequestData getRequestData = new GetApps.RequestData(CurrentUserMgr.getInstance().getCurrentUser().getId(), packageName);

        this.mUseCaseHandler.execute(getAppsUseCase, getRequestData, new UseCase.UseCaseCallback<GetApps.ResponseData>() {
            @Override
            public void onError(GetApps.ResponseData response) {
                KidsLog.e(TAG, "insertOrUpdateApp GetApps error.");
                insertApp(packageName);
            }

            @Override
            public void onSuccess(GetApps.ResponseData response) {
                List appList = response.getAppList();
                if (appList.isEmpty()) {
                    insertApp(packageName);
                } else {
                    updateApp(packageName, null);
                }
            }
        });
    }

    @Override
    public boolean isContentPageAvailable() {
        int contentButton = CurrentUserMgr.getInstance().getCurrentUser().getContentButton();
        ContentAppModel contentApp = ContentAppLoader.getInstance().getContentApp();
        KidsLog.i(TAG, "content package name : " + ((contentApp != null) ? contentApp.getPackageName() : "null") +
                ". content button : " + contentButton);
        // Example: content button 1 with a loaded content app gives true; any other button value
        // gives false.
        return contentApp != null && (contentButton == 1);
    }

    @Override
    public void loadAppList(int userId, boolean needSync) {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(() -> loadAppList(userId, needSync, false), 100);
    }

    /**
     * The flag is set to true before the request and TraceLog is closed on both paths. A failure
     * is recorded for resume to retry. On success nothing happens if the view has detached.
     */
    void loadAppList(int userId, boolean needSync, boolean isFirstLoad) {
        setAppListUpdated(true);
        TraceLog.beginSection(TAG + "-loadAppList");
        KidsLog.i(TAG, "loadAppList, needSync - " + needSync + ", isFirstLoad - " + isFirstLoad);
        GetApps getAppsUseCase = new GetApps(this.mAppsRepository);
        GetApps.RequestData getRequestData = new GetApps.RequestData(userId);

        this.mUseCaseHandler.execute(getAppsUseCase, getRequestData, new UseCase.UseCaseCallback<GetApps.ResponseData>() {
            @Override
            public void onError(GetApps.ResponseData response) {
                KidsLog.e(TAG, "loadAppList GetApps error.");
                mIsLoadingAppsFailed = true;
                TraceLog.endSection();
            }

            @Override
            public void onSuccess(GetApps.ResponseData response) {
                TraceLog.endSection();
                // Check to see if the fragment is still added to the activity
                if (mAppsView == null) {
                    KidsLog.w(TAG, "loadAppList, AppsFragment is detached.");
                    return;
                }

                // Copies the response so that the adopted list is separate from the response's own
                // list.
                List<BaseModel> appModelList = new ArrayList<>(response.getAppList());
                updateAppList(appModelList);

                // The sync may start deletes and updates whose callbacks reload again, and those
                // reloads pass through the debounce.
                if (needSync) {
                    // The Apps In dB were deleted incase PKG is removed.
                    syncAllowlistAppDB(appModelList);
                    if (CustomUtils.isCustomApplied()) {
                        SandBoxManager.getInstance().syncCustomSandBoxData();
                    }
                }
                // Only the load started by start() passes isFirstLoad, so only that load scrolls
                // back to the first page.
                if (isFirstLoad) {
                    mAppsView.moveToFirstPage();
                }
            }
        }, !isFirstLoad);
    }

    @Override
    public void onBackPressed() {
        mAppsView.onBackPressed();
    }

    @Override
    public void onHomePressed() {
        // reset scroll state if HOME is pressed
        mAppsView.moveToFirstPage();
    }

    @Override
    public void refreshAppsView() {
        if (mAppList != null) {
            mAppsView.showApps(mAppList);
        }
    }

    @Override
    public void resume() {
        if (mIsLoadingAppsFailed) {
            mIsLoadingAppsFailed = false;
            loadAppList(CurrentUserMgr.getInstance().getCurrentUser().getId(), true);
        }
    }

    @Override
    public void setAppListUpdated(boolean updated) {
        mAppListUpdated = updated;
    }

    void setMaxAppCountPerPage(int maxAppCountPerPage) {
        mMaxAppCountPerPage = maxAppCountPerPage;
    }

    @Override
    public void start() {
        if (this.mAppList == null || this.mAppList.isEmpty()) {
            SamsungKidsUtils.setSamsungKidsStartTime(AndroidDevice.getInstance().getContext());
            loadAppList(CurrentUserMgr.getInstance().getCurrentUser().getId(), true, true);
            BadgeCache.getInstance().updateBadgeCounts();
        } else {
            mAppsView.showApps(this.mAppList);
        }
    }

    /**
     * Start download the unavailable app
     * @param packageName the package name of unavailable app
     */
    void startDownload(String packageName) {
        mAppsView.startDownloadApp(packageName);
    }

    @Override
    public void unInitSandBox() {
        mSandBoxManager.updateSharedAppList("clear_all_list", new ArrayList<>());
        mSandBoxManager.stopActivityController();
        AppsInitiator.unInitSandBoxOnSamsungKidsExited();
    }

    @Override
    public void updateApp(String packageName, String compName) {
        if (compName == null) {
            compName = PackageManagerUtils.getFlattenedCompName(packageName);
        }
        AppModel updatedApp = new AppModel(0, packageName, compName, 0, 0, -1);
        updateApps(updatedApp);
    }

    /**
     * Queries by package name alone and keeps exact package matches before updating their
     * component names. On error it only logs and does not reload, unlike the other write paths.
     */
    void updateApps(AppModel updatedApp) {
        KidsLog.i(TAG, "updateApp for " + updatedApp.getComponentName());

        GetApps getAppsUseCase = new GetApps(this.mAppsRepository);
        GetApps.RequestData getRequestData = new GetApps.RequestData(updatedApp.getPackageName());

        this.mUseCaseHandler.execute(getAppsUseCase, getRequestData, new UseCase.UseCaseCallback<GetApps.ResponseData>() {
            @Override
            public void onError(GetApps.ResponseData response) {
                KidsLog.e(TAG, "Failed to updateApps.");
            }

            @Override
            public void onSuccess(GetApps.ResponseData response) {
                List<AppModel> appList = response.getAppList().stream()
                        .map(b -> (AppModel) b)
                        .filter(a -> updatedApp.getPackageName().equals(a.getPackageName()))
                        .collect(Collectors.toList());
                updateAndLoadAppList(appList, updatedApp.getComponentName());
            }
        }, false);
    }

    @Override
    public void updateContentApp() {
        mAppsView.updateContentPageIcon(getContentPageAvailable());
        mAppsView.startCrocroAnimation(true);
    }

    @Override
    public void updateEditedApps(List<BaseModel> appList) {
        updateAppList(appList);
    }

    @Override
    public void updateSandBoxAllowedApps() {
        if (mAppList == null || mAppList.isEmpty()) return;

        ArrayList<String> allowlistAppList = new ArrayList<>();
        for (BaseModel app : mAppList) {
            allowlistAppList.add(((AppModel) app).getPackageName());
        }

        mSandBoxManager.updateAppList(allowlistAppList);
    }
}
