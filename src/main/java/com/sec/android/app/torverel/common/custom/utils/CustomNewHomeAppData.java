/*
 * Merges the custom added and deleted apps into the current home layout, producing separate
 * home-grid and hotseat lists. makeData runs from the base constructor: it drops deleted and
 * re-added packages from the current apps, then inserts each added app at its target slot.
 */
package com.sec.android.app.torverel.common.custom.utils;

import com.sec.android.app.torverel.common.utils.AppConstant;
import com.sec.garririo.domain.dto.apps.AppModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CustomNewHomeAppData extends AbsCustomHomeAppData {
    private List<AppModel> mNewHomeAppList;
    private List<AppModel> mNewHotseatList;

    @Override
    public List<AppModel> getNewHomeAppList() {
        return mNewHomeAppList;
    }

    @Override
    public List<AppModel> getNewHotseatList() {
        return mNewHotseatList;
    }

    public static class Builder extends AbsCustomHomeAppData.Builder {
        @Override
        public CustomNewHomeAppData build() {
            return new CustomNewHomeAppData(this);
        }
    }

    private CustomNewHomeAppData(CustomNewHomeAppData.Builder builder) {
        super(builder);
    }

    /**
     * Keys each added app of the requested kind by its slot: hotseat apps by position, grid apps
     * by page times APPS_COUNT_PER_PAGE plus position. When two apps share a slot, only the later
     * one is kept.
     */
    private Map<Integer, AppModel> getAppsMap(List<AppModel> addedApps, boolean isHotseat) {
        Map<Integer, AppModel> appsMap = new LinkedHashMap<>();
        addedApps.forEach(e -> {
            if (isHotseat == (e.getPageNo() == -99)) {
                appsMap.put((isHotseat) ? e.getPosition() : (e.getPageNo() * AppConstant.APPS_COUNT_PER_PAGE) + e.getPosition(), e);
            }
        });
        return appsMap;
    }

    /**
     * Keeps the current apps of the requested kind, in their existing order, whose package is
     * neither deleted nor among the added apps, so an added app is not listed twice.
     */
    private List<AppModel> getNewArrangedAppList(List<AppModel> addedApps, List<String> deletedPackages, boolean isHotseat) {
        List<AppModel> newApps = new ArrayList<>();
        for (AppModel app : mHomeApps) {
            String packageName = app.getPackageName();
            int pageNo = app.getPageNo();

            if (!deletedPackages.contains(packageName) &&
                    addedApps.stream().noneMatch(e -> e.getPackageName().equals(packageName)) &&
                    isHotseat == (pageNo == -99)) {
                newApps.add(app);
            }
        }
        return newApps;
    }

    @Override
    public void makeData() {
        List<AppModel> addedApps = retrieveAddedApps(mCurrCustomApps, mStubApps);
        List<String> deletedPackages = retrieveDeletedPackages(mCurrCustomApps);

        Map<Integer, AppModel> appsMap = getAppsMap(addedApps, false);
        Map<Integer, AppModel> hotseatAppsMap = getAppsMap(addedApps, true);

        mNewHomeAppList = getNewArrangedAppList(addedApps, deletedPackages, false);
        mNewHotseatList = getNewArrangedAppList(addedApps, deletedPackages, true);

        // Keys are inserted in ascending order, so each app lands at its slot index once the
        // earlier slots are filled, and a slot beyond the list end is appended instead. Example:
        // with 3 kept apps, slot 1 is inserted before the second app, and slot 10 is appended at
        // index 4.
        appsMap.keySet().stream().sorted().forEach(e -> {
            AppModel currApp = appsMap.get(e);
            if (mNewHomeAppList.size() > e) {
                mNewHomeAppList.add(e, currApp);
            } else {
                mNewHomeAppList.add(currApp);
            }
        });
        hotseatAppsMap.keySet().stream().sorted().forEach(e -> {
            AppModel hotseatApp = hotseatAppsMap.get(e);
            if (mNewHotseatList.size() > e) {
                mNewHotseatList.add(e, hotseatApp);
            } else {
                mNewHotseatList.add(hotseatApp);
            }
        });
    }
}
