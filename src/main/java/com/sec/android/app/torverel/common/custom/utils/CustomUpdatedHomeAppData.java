/*
 * Reconciles the apps already placed on the home screen with the current custom app set, producing
 * a kept list and a list of apps still to place. makeData reads the inherited previous, current,
 * stub and home collections and fills both lists, and the getters return null until it has run.
 * Each home entry is kept as is, rebuilt with the current custom title, icon and removable flag,
 * or dropped when its package is newly deleted.
 */
package com.sec.android.app.torverel.common.custom.utils;

import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.domain.dto.apps.CustomAppModel;
import com.sec.garririo.domain.dto.custom.CustomHomeAppModel;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

public class CustomUpdatedHomeAppData extends AbsCustomHomeAppData {
    private List<AppModel> mOldAppList;
    private List<AppModel> mNewAppList;

    private CustomUpdatedHomeAppData(Builder builder) {
        super(builder);
    }

    /**
     * Takes the first current added app with the home app's package and returns a CustomAppModel
     * that keeps the home app's kid id, component, page and position but uses that app's title,
     * icon and removable flag. Returns null when no package matches. Only the matching element is
     * cast, and a match that is not a CustomAppModel throws ClassCastException.
     */
    private static CustomAppModel createUpdatedAppModel(List<AppModel> currAddedApps, AppModel homeApp) {
        CustomAppModel updatedAppModel = null;

        String pkgName = homeApp.getPackageName();

        CustomAppModel currAddedApp = currAddedApps.stream()
                .filter(app -> app.getPackageName().equals(pkgName))
                .map(CustomAppModel.class::cast)
                .findFirst().orElse(null);

        if (currAddedApp != null) {
            updatedAppModel = new CustomAppModel(
                    homeApp.getKidId(),
                    pkgName,
                    homeApp.getComponentName(),
                    homeApp.getPageNo(),
                    homeApp.getPosition(),
                    1,
                    currAddedApp.getAppTitle(),
                    currAddedApp.getIconName(),
                    currAddedApp.getRemovable());
        }

        return updatedAppModel;
    }

    private List<String> getNotRemovablePackages(List<CustomHomeAppModel> currAppList) {
        return currAppList.stream()
                .filter(app -> app.isAddedInHome() && !app.isRemovable())
                .map(CustomHomeAppModel::getPkgName)
                .collect(Collectors.toList());
    }

    /**
     * Reads mOldAppList, so it gives a valid answer only inside makeData after the old list is
     * filled. A package already kept on home is never offered again as new.
     */
    private boolean needToIncludeAsNewCustomApp(String packageName, List<String> newPkgList, List<String> notRemovablePkgList) {
        return mOldAppList.stream().noneMatch(oldApp -> oldApp.getPackageName().equals(packageName))
                && (newPkgList.contains(packageName) || notRemovablePkgList.contains(packageName));
    }

    @Override
    public List<AppModel> getUpdatedNewAppList() {
        return mNewAppList;
    }

    @Override
    public List<AppModel> getUpdatedOldAppList() {
        return mOldAppList;
    }

    @Override
    public void makeData() {
        List<String> prevAddedPkgList = retrieveAddedPackages(mPrevCustomApps);
        List<String> deletedPkgList = retrieveDeletedPackages(mCurrCustomApps);

        List<AppModel> currAddedApps = retrieveAddedApps(mCurrCustomApps, mStubApps);
        List<String> notRemovablePkgList = getNotRemovablePackages(mCurrCustomApps);

        // Packages that were already deleted in the previous set are taken out of the deleted
        // list, so only newly deleted packages remove a home entry below.
        mPrevCustomApps.stream()
                .filter(CustomHomeAppModel::isDeletedInHome)
                .forEach(app -> deletedPkgList.remove(app.getPkgName()));

        mOldAppList = new LinkedList<>();
        List<String> currAddedPkgList = currAddedApps.stream().map(AppModel::getPackageName).collect(Collectors.toList());

        if (mHomeApps != null && !mHomeApps.isEmpty()) {
            mHomeApps.forEach(app -> {
                String pkgName = app.getPackageName();
                if (currAddedPkgList.contains(pkgName)) {
                    if (mStubApps.contains(pkgName)) {
                        mOldAppList.add(app);
                    } else {
                        CustomAppModel updatedApp = createUpdatedAppModel(currAddedApps, app);
                        if (updatedApp != null) {
                            mOldAppList.add(updatedApp);
                        }
                    }
                    currAddedPkgList.remove(pkgName);
                } else {
                    // skip apps that were deleted
                    if(!deletedPkgList.contains(pkgName)) {
                        mOldAppList.add(app);
                    }
                }
            });
        }

        // Example: home holds A and B, current added apps are A and C, and C was added before. A
        // is rebuilt into the old list and C is left over, but C is filtered out here, so it
        // enters mNewAppList only if it is added in home and not removable.
        List<String> newPkgList = currAddedPkgList.stream()
                .filter(pkgName -> !prevAddedPkgList.contains(pkgName))
                .collect(Collectors.toList());

        mNewAppList = currAddedApps.stream()
                .filter(app -> needToIncludeAsNewCustomApp(app.getPackageName(), newPkgList, notRemovablePkgList))
                .sorted(Comparator.comparing(AppModel::getPageNo).thenComparing(AppModel::getPosition))
                .collect(Collectors.toList());
    }

    public static class Builder extends AbsCustomHomeAppData.Builder {
        @Override
        public CustomUpdatedHomeAppData build() {
            return new CustomUpdatedHomeAppData(this);
        }
    }
}
