/*
 * Wraps a custom-apps DAO so that an exception thrown by a query or change becomes a fixed
 * fallback instead of propagating: -1 for delete and update counts, null for queries and 0 for
 * inserts. Queries turn each stored row into a domain model through getEntity. Writes first build
 * one CustomApps row per CustomAppModel through initApps, then hand the rows to the DAO. The
 * class's own state is only the DAO given to the constructor, and every call goes straight to it.
 */
package com.sec.android.app.torverel.data.custom;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.sec.android.app.torverel.data.custom.database.CustomApps;
import com.sec.android.app.torverel.data.custom.database.CustomAppsDao;
import com.sec.garririo.data.dao.BaseDataSourceS11;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.apps.CustomAppModel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class CustomAppsRoomLocalSource extends BaseDataSourceS11 {
    private CustomAppsDao mAppsDao;

    @VisibleForTesting
    public CustomAppsRoomLocalSource(@NonNull CustomAppsDao appsDao) {
        mAppsDao = appsDao;
    }

    @VisibleForTesting
    public int deleteAllApps() {
        // -1 marks failure, so a caller can tell a thrown DAO error apart from the count the DAO
        // itself returns.
        int result = -1;
        try {
            result = mAppsDao.deleteAllApps();
        } catch (Exception e) {
            // result stays -1
        }

        return result;
    }

    @VisibleForTesting
    public int deleteAppsByKidId(final int kidId) {
        int result = -1;
        try {
            result = mAppsDao.deleteAppsByKidId(kidId);
        } catch (Exception e) {
            // result stays -1
        }

        return result;
    }

    @VisibleForTesting
    public int deleteAppsByPackage(final String packageName) {
        int result = -1;
        try {
            result = mAppsDao.deleteAppsByPackage(packageName);
        } catch (Exception e) {
            // result stays -1
        }

        return result;
    }

    @VisibleForTesting
    public int deleteAppsByPackageList(final int kidId, final List<String> packageList) {
        int result = -1;
        try {
            // The DAO gets both the kid id and the package list in one call, and only its returned
            // count reaches the caller, or -1 if it threw.
            result = mAppsDao.deleteAppsByPackageList(kidId, packageList);
        } catch (Exception e) {
            // result stays -1
        }

        return result;
    }

    @Nullable
    @VisibleForTesting
    public List<BaseModel> getAppByKidIdAndPackage(final int kidId, final String packageName) {
        // On failure this returns null, not an empty list, when the DAO or a mapping step throws,
        // so callers must null-check the result. The other three queries follow the same rule.
        List<BaseModel> result = null;
        try {
            // Each DAO row is converted with getEntity. An exception while converting any one row
            // also lands in the catch, so the whole list is discarded.
            result = mAppsDao.getAppByKidIdAndPackage(kidId, packageName).stream()
                    .map((datum) -> datum.getEntity())
                    .collect(Collectors.toList());
        } catch (Exception e) {
            // result stays null
        }

        return result;
    }

    @Nullable
    @VisibleForTesting
    public List<BaseModel> getAppList() {
        List<BaseModel> result = null;
        try {
            result = mAppsDao.getAppList().stream()
                    .map((datum) -> datum.getEntity())
                    .collect(Collectors.toList());
        } catch (Exception e) {
            // result stays null
        }

        return result;
    }

    @Nullable
    @VisibleForTesting
    public List<BaseModel> getAppListByKidId(final int kidId) {
        List<BaseModel> result = null;
        try {
            result = mAppsDao.getAppListByKidId(kidId).stream()
                    .map((datum) -> datum.getEntity())
                    .collect(Collectors.toList());
        } catch (Exception e) {
            // result stays null
        }

        return result;
    }

    @Nullable
    @VisibleForTesting
    public List<BaseModel> getAppListByPackage(final String packageName) {
        List<BaseModel> result = null;
        try {
            result = mAppsDao.getAppListByPackage(packageName).stream()
                    .map((datum) -> datum.getEntity())
                    .collect(Collectors.toList());
        } catch (Exception e) {
            // result stays null
        }

        return result;
    }

    @Nullable
    @VisibleForTesting
    public int insertAppList(final List<CustomAppModel> appList) {
        // Starts empty so that a failure anywhere in the loop or the DAO call yields size 0 rather
        // than a partial count.
        List<Long> result = new ArrayList<>();
        try {
            List<CustomApps> datas = new ArrayList<>();
            // Every model is converted before the DAO sees anything, so one failing initApps means
            // nothing is inserted and 0 is returned.
            for (CustomAppModel model : appList) {
                CustomApps data = new CustomApps();
                data.initApps(model);
                datas.add(data);
            }
            result = mAppsDao.insertAppList(datas);
        } catch (Exception e) {
            // result stays empty
        }

        // The count is the number of row ids the DAO returned; for example, three models that
        // insert without error give 3.
        return result.size();
    }

    @VisibleForTesting
    public int updateApp(final CustomAppModel appModel) {
        int result = -1;
        try {
            CustomApps data = new CustomApps();
            data.initApps(appModel);
            result = mAppsDao.updateApp(data);
        } catch (Exception e) {
            // result stays -1
        }

        return result;
    }

    @VisibleForTesting
    public int updateAppList(final List<CustomAppModel> appList) {
        int result = -1;
        try {
            List<CustomApps> datas = new ArrayList<>();
            // Uses the same conversion as insertAppList. The DAO gets the whole batch in one call
            // and its count is passed back, or -1 if anything threw.
            for (CustomAppModel model : appList) {
                CustomApps data = new CustomApps();
                data.initApps(model);
                datas.add(data);
            }
            result = mAppsDao.updateAppList(datas);
        } catch (Exception e) {
            // result stays -1
        }

        return result;
    }
}
