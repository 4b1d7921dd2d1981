/*
 * Keeps in-memory copies of the custom home apps and custom sandbox entries, read from the custom
 * Room database through use cases run by UseCaseHandler. The lazily created singleton builds both
 * repositories and loads both lists in its constructor, and loadAllCustomData reloads them later.
 * A successful home-app load fills the main cache and then, from that cache, pushes titles and
 * icons to the loaders, rebuilds the added-apps subset and chooses the content page app. The
 * public getters only read these caches, so they show whatever the latest load left.
 */
package com.sec.android.app.torverel.custom;

import android.text.TextUtils;


import com.sec.android.app.torverel.common.appsutils.AppImageLoader;
import com.sec.android.app.torverel.common.appsutils.AppTitleLoader;
import com.sec.android.app.torverel.common.keybox.ApplicationBox;
import com.sec.android.app.torverel.common.utils.ContentAppLoader;
import com.sec.android.app.torverel.common.utils.KidsLogCustom;
import com.sec.android.app.torverel.custom.domain.GetCustomHomeApps;
import com.sec.android.app.torverel.data.custom.CustomHomeAppsRepository;
import com.sec.android.app.torverel.data.custom.CustomHomeAppsRoomLocalSource;
import com.sec.android.app.torverel.data.custom.database.CustomDatabase;
import com.sec.android.app.torverel.data.parentalcontrol.sandbox.SandBoxRepository;
import com.sec.android.app.torverel.data.parentalcontrol.sandbox.source.CustomSandBoxRoomLocalSource;
import com.sec.android.app.torverel.sandbox.domain.GetSandBox;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.UseCaseHandler;
import com.sec.garririo.domain.dto.custom.CustomHomeAppModel;
import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class CustomDataCacheManager {
    private static final String TAG = CustomDataCacheManager.class.getSimpleName();

    private List<CustomHomeAppModel> mHomeAppListCache = new ArrayList<>();
    private List<CustomHomeAppModel> mAddedHomeAppListCache = new ArrayList<>();
    private List<SandBoxInfo> mSandBoxInfoListCache = new ArrayList<>();

    private CustomHomeAppsRepository mCustomHomeAppsRepository;
    private SandBoxRepository mSandBoxRepository;

    /**
     * The holder class is initialized on the first getInstance call, so the manager and its first
     * data load are created once, only when first needed.
     */
    private static class InstanceHolder {
        private static final CustomDataCacheManager sInstance = new CustomDataCacheManager();
    }

    public static CustomDataCacheManager getInstance() {
        return InstanceHolder.sInstance;
    }

    private CustomDataCacheManager() {
        synchronized (CustomDataCacheManager.class) {
            // Both repositories must be built before loadAllCustomData, because each load hands
            // its repository to a use case.
            mCustomHomeAppsRepository = createCustomHomeAppsRepository();
            mSandBoxRepository = createCustomSandBoxRepository();
            loadAllCustomData();
        }
    }

    private CustomHomeAppsRepository createCustomHomeAppsRepository() {
        return new CustomHomeAppsRepository(new CustomHomeAppsRoomLocalSource(
                CustomDatabase.getInstance(AndroidDevice.getInstance().getContext()).getCustomHomeAppsDao()));
    }

    private SandBoxRepository createCustomSandBoxRepository() {
        return new SandBoxRepository(null, new CustomSandBoxRoomLocalSource(
                CustomDatabase.getInstance(AndroidDevice.getInstance().getContext()).getCustomSandBoxDao()));
    }

    /**
     * The cache is cleared before the use case runs. If the use case fails, the cache stays empty
     * and the title, icon, added-app and content-app updates are skipped. An empty list still runs
     * them, so apps removed since the last load leave no entries behind.
     */
    private void loadHomeApps() {
        mHomeAppListCache.clear();

        UseCaseHandler.getInstance().execute(new GetCustomHomeApps(mCustomHomeAppsRepository), null, new UseCase.UseCaseCallback<GetCustomHomeApps.ResponseData>() {
            @Override
            public void onSuccess(GetCustomHomeApps.ResponseData response) {
                makeHomeAppListCache(response.getAllData());
            }

            @Override
            public void onError(GetCustomHomeApps.ResponseData response) {
                KidsLogCustom.e(TAG, "fail to loadHomeApps");
            }
        }, false);
    }

    private void loadSandBox() {
        // Clearing first means a failed or empty sandbox query leaves no old entries; the request
        // asks only for CUSTOM entries.
        mSandBoxInfoListCache.clear();

        UseCaseHandler.getInstance().execute(new GetSandBox(mSandBoxRepository),
                new GetSandBox.RequestData(GetSandBox.GET_BY.CUSTOM),
                new UseCase.UseCaseCallback<GetSandBox.ResponseData>() {
                    @Override
                    public void onSuccess(GetSandBox.ResponseData response) {
                        if (!response.getAllSandBoxData().isEmpty()) {
                            mSandBoxInfoListCache.addAll(response.getAllSandBoxData());
                        }
                    }

                    @Override
                    public void onError(GetSandBox.ResponseData response) {
                        KidsLogCustom.e(TAG, "loadSandBoxData : fail to get GetSandBox");
                    }
                }, false);
    }

    private void makeHomeAppListCache(List<CustomHomeAppModel> allAppList) {
        // The three updates below all read mHomeAppListCache, so it must be filled before any of
        // them runs.
        mHomeAppListCache.addAll(new ArrayList<>(allAppList));

        updateCustomHomeAppData();
        updateAddedCustomHomeAppData();
        updateContentApp();
    }

    private void updateAddedCustomHomeAppData() {
        mAddedHomeAppListCache.clear();
        // The old list is emptied and then replaced by a new list holding only entries with
        // isAddedInHome set; getAddedCustomHomeAppModel searches this list.
        mAddedHomeAppListCache = mHomeAppListCache.stream().filter(CustomHomeAppModel::isAddedInHome)
                .collect(Collectors.toList());
    }

    private void updateContentApp() {
        // A deletion flag on any entry wins over an addition: with A added to the content page and
        // B deleted from it, disableContentApp runs and A is ignored. Only when neither flag is
        // found is the default page checked.
        if (mHomeAppListCache.stream().anyMatch(CustomHomeAppModel::isDeletedInContentPage)) {
            ContentAppLoader.getInstance().disableContentApp();
        } else if (mHomeAppListCache.stream().anyMatch(CustomHomeAppModel::isAddedInContentPage)) {
            updateCustomContentApp();
        } else {
            ContentAppLoader.getInstance().checkDefaultContentPage();
        }
    }

    private void updateCustomContentApp() {
        // Only the first matching entry in cache order is applied: with A and B both added to the
        // content page, only A's package and activity reach updateContentApp.
        mHomeAppListCache.stream()
                .filter(CustomHomeAppModel::isAddedInContentPage)
                .limit(1)
                .forEach(model ->
                        ContentAppLoader.getInstance().updateContentApp(model.getPkgName(), model.getActivity()));
    }

    private void updateCustomHomeAppData() {
        // Packages in PKG_NATIVE_STUB_APP are kept out of both the title map and the icon map.
        List<String> pkgNameList = new java.util.ArrayList<>(java.util.Arrays.asList(ApplicationBox.PKG_NATIVE_STUB_APP));

        Map<String, String> titleMap = new HashMap<>();
        // Entries with an empty title are skipped, and when two entries share a package the later
        // one's title overwrites the earlier.
        mHomeAppListCache.stream()
                .filter(lts -> !TextUtils.isEmpty(lts.getTitle()) && !pkgNameList.contains(lts.getPkgName()))
                .forEach(lts -> titleMap.put(lts.getPkgName(), lts.getTitle()));
        // The map is passed even when empty, so the loader gets the current set after every
        // successful load.
        AppTitleLoader.getInstance().updateCustomTitleResources(titleMap);

        Map<String, String> iconMap = new HashMap<>();
        // Same filtering as for titles, applied to icons: an entry with an empty icon adds
        // nothing, a repeated package keeps the last icon.
        mHomeAppListCache.stream()
                .filter(lts -> !TextUtils.isEmpty(lts.getIcon()) && !pkgNameList.contains(lts.getPkgName()))
                .forEach(lts -> iconMap.put(lts.getPkgName(), lts.getIcon()));
        AppImageLoader.updateCustomIconResources(iconMap);
    }

    /**
     * The field is only cleared and refilled, never reassigned, so this read-only view keeps
     * showing the cache after later reloads.
     */
    public List<CustomHomeAppModel> getCustomHomeAppList() {
        return Collections.unmodifiableList(mHomeAppListCache);
    }

    /**
     * Searches only the added subset and returns null when no package matches; pkgName must not be
     * null while that subset has entries, since equals is called on it.
     */
    public CustomHomeAppModel getAddedCustomHomeAppModel(String pkgName) {
        return mAddedHomeAppListCache.stream()
                .filter(model -> pkgName.equals(model.getPkgName()))
                .findFirst()
                .orElse(null);
    }

    /**
     * A read-only view of a list that is cleared and refilled in place, so it follows later
     * reloads.
     */
    public List<SandBoxInfo> getCustomSandBoxData() {
        return Collections.unmodifiableList(mSandBoxInfoListCache);
    }

    public Set<String> getNotRemovableCustomHomeAppList() {
        // Collecting into a set merges entries that share a package name.
        return mHomeAppListCache.stream()
                .filter(CustomHomeAppModel::isNotRemovableAddedApp)
                .map(CustomHomeAppModel::getPkgName)
                .collect(Collectors.toSet());
    }

    public Set<String> getRemovableCustomHomeAppList() {
        return mHomeAppListCache.stream()
                .filter(CustomHomeAppModel::isRemovableAddedApp)
                .map(CustomHomeAppModel::getPkgName)
                .collect(Collectors.toSet());
    }

    public boolean isCustomInstaller(String pkgName) {
        // Builds the list of installer names on every call and reports whether pkgName is among
        // them.
        return mSandBoxInfoListCache.stream()
                .filter(SandBoxInfo::isInstaller)
                .map(SandBoxInfo::getName)
                .collect(Collectors.toList())
                .contains(pkgName);
    }

    /**
     * Public entry point for a reload; home apps are loaded first, then sandbox entries, each
     * clearing its own cache.
     */
    public void loadAllCustomData() {
        loadHomeApps();
        loadSandBox();
    }
}
