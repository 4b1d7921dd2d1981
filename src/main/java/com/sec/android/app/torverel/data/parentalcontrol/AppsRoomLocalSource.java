/*
 * Wraps the Room DAO for regular app rows, converting domain models to Apps entities with initApps
 * and back with getEntity. Every DAO or conversion exception is caught and turned into a fixed
 * result instead of propagating. Reads return null on failure; delete, single insert and update
 * methods return -1; insertAppList returns 0. AppsRepository calls these methods and reads those
 * results as failure signals.
 */
package com.sec.android.app.torverel.data.parentalcontrol;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.sec.android.app.torverel.data.parentalcontrol.database.Apps;
import com.sec.android.app.torverel.data.parentalcontrol.database.AppsDao;
import com.sec.garririo.data.dao.BaseDataSourceS11;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.apps.AppModel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class AppsRoomLocalSource extends BaseDataSourceS11 {
    /**
     * Set once in the constructor; every method delegates to it.
     */
    private AppsDao mAppsDao;

    @VisibleForTesting
    public AppsRoomLocalSource(@NonNull AppsDao appsDao) {
        mAppsDao = appsDao;
    }

    @VisibleForTesting
    public int deleteAppsByKidId(int kidId) {
        // -1 separates a failed delete from one that simply matched no rows, which returns 0.
        int result = -1;

        try {
            result = mAppsDao.deleteAppsByKidId(kidId);
        } catch (Exception e) {
            // failure keeps the default result
        }
        return result;
    }

    @VisibleForTesting
    public int deleteAppsByPackage(String packageName) {
        int result = -1;

        try {
            result = mAppsDao.deleteAppsByPackage(packageName);
        } catch (Exception e) {
            // failure keeps the default result
        }
        return result;
    }

    @VisibleForTesting
    public int deleteAppsByPackageList(int kidId, List<String> packageNameList) {
        int result = -1;

        try {
            result = mAppsDao.deleteAppsByPackageList(kidId, packageNameList);
        } catch (Exception e) {
            // failure keeps the default result
        }
        return result;
    }

    @VisibleForTesting
    @Nullable
    public List<BaseModel> getAppByKidIdAndPackage(int kidId, String pkgName) {
        // An exception from the query or from converting any row yields null, never a partial
        // list.
        List<BaseModel> appList = null;

        try {
            appList = mAppsDao.getAppByKidIdAndPackage(kidId, pkgName)
                    .stream()
                    .map(Apps::getEntity)
                    .collect(Collectors.toList());
        } catch (Exception e) {
            appList = null;
        }
        return appList;
    }

    @VisibleForTesting
    @Nullable
    public List<BaseModel> getAppList() {
        List<BaseModel> appList = null;

        try {
            // Rows come back in the order the DAO yields them; AppsRepository sorts them
            // afterwards.
            appList = mAppsDao.getAppList()
                    .stream()
                    .map(Apps::getEntity)
                    .collect(Collectors.toList());
        } catch (Exception e) {
            appList = null;
        }
        return appList;
    }

    @VisibleForTesting
    @Nullable
    public List<BaseModel> getAppListByKidId(int kidId) {
        List<BaseModel> appList = null;

        try {
            appList = mAppsDao.getAppListByKidId(kidId)
                    .stream()
                    .map(Apps::getEntity)
                    .collect(Collectors.toList());
        } catch (Exception e) {
            appList = null;
        }
        return appList;
    }

    @VisibleForTesting
    @Nullable
    public List<BaseModel> getAppListByPackage(String packageName) {
        List<BaseModel> appList = null;

        try {
            appList = mAppsDao.getAppListByPackage(packageName)
                    .stream()
                    .map(Apps::getEntity)
                    .collect(Collectors.toList());
        } catch (Exception e) {
            appList = null;
        }
        return appList;
    }

    @VisibleForTesting
    public long insertApp(AppModel app) {
        // Holds the DAO's long result for the new row, or -1 if building the entity or inserting
        // it throws.
        long result = -1;

        try {
            Apps insertApp = new Apps();
            insertApp.initApps(app);
            result = mAppsDao.insertApp(insertApp);
        } catch (Exception e) {
            result = -1;
        }
        return result;
    }

    @VisibleForTesting
    public int insertAppList(List<AppModel> appList) {
        List<Apps> insertAppList = new ArrayList<>();
        // Starts empty and is replaced only after a successful DAO call, so any exception leaves
        // the returned count at 0.
        List<Long> result = new ArrayList<>();

        try {
            for (AppModel app : appList) {
                Apps apps = new Apps();
                apps.initApps(app);
                insertAppList.add(apps);
            }

            result = mAppsDao.insertAppList(insertAppList);
        } catch (Exception e) {
            // failure reports the rows inserted so far, which is none
        }
        // The count is the number of ids the DAO returns; e.g. three models inserted give three
        // ids and a result of 3.
        return result.size();
    }

    @VisibleForTesting
    public int updateApp(AppModel app) {
        // -1 on exception, otherwise the DAO's count of updated rows.
        int result = -1;

        try {
            Apps updateApp = new Apps();
            updateApp.initApps(app);
            result = mAppsDao.updateApp(updateApp);
        } catch (Exception e) {
            result = -1;
        }
        return result;
    }

    @VisibleForTesting
    public int updateAppList(List<AppModel> appList) {
        List<Apps> updateAppList = new ArrayList<>();
        // All models are converted before one DAO call, so an exception during conversion or the
        // update yields -1 with nothing updated; AppsRepository treats -1 and 0 alike as failure.
        int result = -1;

        try {
            for (AppModel app : appList) {
                Apps apps = new Apps();
                apps.initApps(app);
                updateAppList.add(apps);
            }

            result = mAppsDao.updateAppList(updateAppList);
        } catch (Exception e) {
            result = -1;
        }
        return result;
    }
}
