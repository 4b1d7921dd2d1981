/*
 * Converts between CustomHomeAppModel objects and CustomHomeApps database rows around a
 * CustomHomeAppsDao, turning failed reads into null and failed inserts into a count of zero. Reads
 * map each row through getEntity. Inserts build one row per model with initApps and write the
 * whole batch in a single DAO call.
 */
package com.sec.android.app.torverel.data.custom;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.sec.android.app.torverel.data.custom.database.CustomHomeApps;
import com.sec.android.app.torverel.data.custom.database.CustomHomeAppsDao;
import com.sec.garririo.domain.dto.custom.CustomHomeAppModel;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class CustomHomeAppsRoomLocalSource {
    private static final String TAG = "CustomHomeAppsRoomLocalSource";

    private CustomHomeAppsDao mAppsDao;

    public CustomHomeAppsRoomLocalSource(@NonNull CustomHomeAppsDao appsDao) {
        mAppsDao = appsDao;
    }

    @VisibleForTesting
    public int deleteAllAppList() {
        return mAppsDao.deleteAllData();
    }

    @Nullable
    @VisibleForTesting
    public List<CustomHomeAppModel> getAppList() {
        // Any exception from the query or from converting a row is logged and turned into null, so
        // callers must read null as a failed read and an empty list as no stored apps.
        try {
            return mAppsDao.getAppList().stream()
                    .map(CustomHomeApps::getEntity)
                    .collect(Collectors.toList());
        } catch (Exception e) {
            KidsLog.w(TAG, "Exception during getAppList() " + e.getMessage());
            return null;
        }
    }

    @Nullable
    @VisibleForTesting
    public int insertAppList(List<CustomHomeAppModel> appList) {
        // idList starts empty, so the returned size is 0 whenever the loop or the insert throws,
        // including when appList is null.
        List<CustomHomeApps> apps = new ArrayList<>();
        List<Long> idList = new ArrayList<>();
        try {
            for (CustomHomeAppModel model : appList) {
                CustomHomeApps apps2 = new CustomHomeApps();
                apps2.initApps(model);
                apps.add(apps2);
            }
            // Rows are written only after every model has converted, so a conversion failure
            // inserts nothing.
            idList = mAppsDao.insertAppList(apps);
        } catch (Exception e) {
            KidsLog.w(TAG, "Exception during insertAppList() " + e.getMessage());
        }
        // The result counts the ids the DAO returned, one per inserted row; for example, three
        // models inserted without error give 3.
        return idList.size();
    }
}
