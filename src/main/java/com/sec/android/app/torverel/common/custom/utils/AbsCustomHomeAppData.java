/*
 * Holds the inputs for merging a custom home layout into an existing one, plus shared helpers that
 * subclasses use to build the result. A Builder collects the kid id, the current home apps, the
 * new and old custom entries and the stub package names. The constructor copies these and then
 * calls makeData at once, so a subclass computes its result during construction. The result
 * getters return empty lists here and are overridden by subclasses that produce them.
 */
package com.sec.android.app.torverel.common.custom.utils;

import com.sec.android.app.torverel.common.utils.AppConstant;
import com.sec.android.app.torverel.common.utils.PackageManagerUtils;
import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.domain.dto.apps.CustomAppModel;
import com.sec.garririo.domain.dto.custom.CustomHomeAppModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public abstract class AbsCustomHomeAppData {
    protected int mKidId;
    protected List<AppModel> mHomeApps;
    protected List<CustomHomeAppModel> mCurrCustomApps;
    protected List<CustomHomeAppModel> mPrevCustomApps;
    protected List<String> mStubApps;

    /**
     * makeData runs before subclass field initialisers, so any subclass field it assigns must have
     * no initialiser, or that initialiser would overwrite the result.
     */
    protected AbsCustomHomeAppData(Builder builder) {
        mKidId = builder.mKidId;
        mHomeApps = builder.mHomeApps;
        mCurrCustomApps = builder.mNewCustomApps;
        mStubApps = builder.mStubApps;
        mPrevCustomApps = builder.mOldCustomApps;

        makeData();
    }

    abstract public void makeData();

    /**
     * Lists left unset default to empty lists rather than null; each setter stores the given list
     * as it is.
     */
    public abstract static class Builder {
        private int mKidId;
        private List<AppModel> mHomeApps = new ArrayList<>();
        private List<CustomHomeAppModel> mNewCustomApps = new ArrayList<>();
        private List<String> mStubApps = new ArrayList<>();
        private List<CustomHomeAppModel> mOldCustomApps = new ArrayList<>();

        public Builder setHomeApps(List<AppModel> homeApps) {
            mHomeApps = homeApps;
            return this;
        }

        public Builder setKidId(int kidId) {
            mKidId = kidId;
            return this;
        }

        public Builder setNewCustomApps(List<CustomHomeAppModel> newCustomApps) {
            mNewCustomApps = newCustomApps;
            return this;
        }

        public Builder setOldCustomApps(List<CustomHomeAppModel> oldCustomApps) {
            mOldCustomApps = oldCustomApps;
            return this;
        }

        public Builder setStubApps(List<String> stubApps) {
            mStubApps = stubApps;
            return this;
        }

        public abstract AbsCustomHomeAppData build();
    }

    /**
     * Splits a flat order into page and position; for example, with 12 apps per page, order 25
     * gives page 2, position 1.
     */
    private static int getPageNo(int order) {
        return order / AppConstant.APPS_COUNT_PER_PAGE;
    }

    private static int getPositionNo(int order) {
        return order % AppConstant.APPS_COUNT_PER_PAGE;
    }

    /**
     * A hotseat entry keeps its order as the position on page -99, while other entries are split
     * into page and position. Stub packages become plain AppModels with cell -1; others become
     * CustomAppModels with cell 1 and the custom title, icon and removable flag. The kid id is set
     * to 0 here and is replaced later by MakeNewAppList.
     */
    protected AppModel createAppModel(final CustomHomeAppModel customApp, boolean isStubApp, String componentName) {
        boolean isHotseat = customApp.isHotseat();
        int page = isHotseat ? -99 : getPageNo(customApp.getOrder());
        int position = isHotseat ? customApp.getOrder() : getPositionNo(customApp.getOrder());
        if (isStubApp) {
            return new AppModel(0,
                    customApp.getPkgName(),
                    componentName,
                    page,
                    position,
                    -1);
        } else {
            return new CustomAppModel(
                    0,
                    customApp.getPkgName(),
                    componentName,
                    page,
                    position,
                    1,
                    customApp.getTitle(),
                    customApp.getIcon(),
                    customApp.getRemovable());
        }
    }

    public int getKidId() {
        return mKidId;
    }

    /**
     * Default results for subclasses that do not produce a given list.
     */
    public List<AppModel> getNewHomeAppList() {
        return Collections.emptyList();
    }

    public List<AppModel> getNewHotseatList() {
        return Collections.emptyList();
    }

    public List<AppModel> getUpdatedOldAppList() {
        return Collections.emptyList();
    }

    public List<AppModel> getUpdatedNewAppList() {
        return Collections.emptyList();
    }

    /**
     * Builds models for the entries flagged as added, in list order; membership in stubApps
     * decides the model type through createAppModel.
     */
    protected List<AppModel> retrieveAddedApps(List<CustomHomeAppModel> currCustomApps, List<String> stubApps) {
        List<AppModel> addedApps = new ArrayList<>();
        currCustomApps.stream().filter(CustomHomeAppModel::isAddedInHome).forEach(e -> {
            String packageName = e.getPkgName();
            boolean isStubApp = stubApps.contains(packageName);
            String componentName = PackageManagerUtils.getFlattenedCompName(packageName);
            addedApps.add(createAppModel(e, isStubApp, componentName));
        });
        return addedApps;
    }

    /**
     * Package names of the entries flagged as added, in list order.
     */
    protected List<String> retrieveAddedPackages(List<CustomHomeAppModel> currCustomApps) {
        return currCustomApps.stream()
                .filter(CustomHomeAppModel::isAddedInHome)
                .map(CustomHomeAppModel::getPkgName)
                .collect(Collectors.toList());
    }

    /**
     * Package names of the entries flagged as deleted, in list order.
     */
    protected List<String> retrieveDeletedPackages(List<CustomHomeAppModel> currCustomApps) {
        return currCustomApps.stream()
                .filter(CustomHomeAppModel::isDeletedInHome)
                .map(CustomHomeAppModel::getPkgName)
                .collect(Collectors.toList());
    }
}
