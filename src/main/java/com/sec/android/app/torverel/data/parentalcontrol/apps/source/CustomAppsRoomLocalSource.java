/*
 * Custom-app store wrapping CustomAppsDao, built like the main local store. Each call converts
 * between CustomAppModel and the CustomApps row type and catches every exception, reporting
 * failure as -1 for deletes and updates, null for reads and 0 for the bulk insert. Unlike that
 * store it can clear all rows, and its writes cast each AppModel to CustomAppModel, so a plain
 * AppModel makes the whole call fail.
 */
package com.sec.android.app.torverel.data.parentalcontrol.apps.source;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.sec.android.app.torverel.data.custom.database.CustomApps;
import com.sec.android.app.torverel.data.custom.database.CustomAppsDao;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.domain.dto.apps.CustomAppModel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class CustomAppsRoomLocalSource implements AppDataSource {
    private final CustomAppsDao mAppsDao;

    @VisibleForTesting
    public CustomAppsRoomLocalSource(@NonNull CustomAppsDao appsDao) {
        mAppsDao = appsDao;
    }

    @VisibleForTesting
    public int deleteAllApps() {
        try {
            return mAppsDao.deleteAllApps();
        } catch (Exception ignore) {
            return -1;
        }
    }

    @Override
    @VisibleForTesting
    public int deleteBy(int kidId) {
        try {
            return mAppsDao.deleteAppsByKidId(kidId);
        } catch (Exception ignore) {
            return -1;
        }
    }

    @Override
    @VisibleForTesting
    public int deleteBy(int kidId, List<String> packageList) {
        try {
            return mAppsDao.deleteAppsByPackageList(kidId, packageList);
        } catch (Exception ignore) {
            return -1;
        }
    }

    @Override
    @VisibleForTesting
    public int deleteBy(String packageName) {
        try {
            return mAppsDao.deleteAppsByPackage(packageName);
        } catch (Exception ignore) {
            return -1;
        }
    }

    @Override
    @Nullable
    @VisibleForTesting
    public List<BaseModel> getAll() {
        try {
            // Each row maps to its model via CustomApps::getEntity; an empty DAO result gives an
            // empty list, and a throw gives null.
            return mAppsDao.getAppList().stream().map(CustomApps::getEntity).collect(Collectors.toList());
        } catch (Exception ignore) {
            return null;
        }
    }

    @Override
    @Nullable
    @VisibleForTesting
    public List<BaseModel> getBy(int kidId) {
        try {
            return mAppsDao.getAppListByKidId(kidId).stream().map(CustomApps::getEntity).collect(Collectors.toList());
        } catch (Exception ignore) {
            return null;
        }
    }

    @Override
    @Nullable
    @VisibleForTesting
    public List<BaseModel> getBy(int kidId, String packageName) {
        try {
            // Returns zero or more models for one kid and package; null only when the DAO call
            // throws.
            return mAppsDao.getAppByKidIdAndPackage(kidId, packageName).stream().map(CustomApps::getEntity).collect(Collectors.toList());
        } catch (Exception ignore) {
            return null;
        }
    }

    @Override
    @Nullable
    @VisibleForTesting
    public List<BaseModel> getBy(String packageName) {
        try {
            // GetByName reaches this only when the main store returned null or nothing.
            return mAppsDao.getAppListByPackage(packageName).stream().map(CustomApps::getEntity).collect(Collectors.toList());
        } catch (Exception ignore) {
            return null;
        }
    }

    @Override
    @VisibleForTesting
    public int insert(List<AppModel> apps) {
        List<CustomApps> list = new ArrayList<>();
        // Because the list starts empty, a failed cast, row build or DAO call returns 0 rows
        // inserted rather than -1.
        List<Long> newList = new ArrayList<>();

        try {
            for (AppModel app : apps) {
                final CustomApps appDatabase = new CustomApps();

                // The cast throws for a non-custom AppModel; InsertAll filters on isCustom first,
                // so it passes only custom entries here.
                appDatabase.initApps((CustomAppModel) app);
                list.add(appDatabase);
            }

            newList = mAppsDao.insertAppList(list);
        } catch (Exception ignore) {
        }

        return newList.size();
    }

    @Override
    @VisibleForTesting
    public int update(List<AppModel> apps) {
        List<CustomApps> list = new ArrayList<>();

        try {
            for (AppModel app : apps) {
                final CustomApps appDatabase = new CustomApps();

                appDatabase.initApps((CustomAppModel) app);
                list.add(appDatabase);
            }

            // Returns -1 on any failure; otherwise one count for the whole batch.
            return mAppsDao.updateAppList(list);
        } catch (Exception ignore) {
            return -1;
        }
    }

    /**
     * Updates one custom row outside the AppDataSource contract; returns -1 when app is not a
     * CustomAppModel or the DAO throws.
     */
    @VisibleForTesting
    public int updateApp(AppModel app) {
        try {
            final CustomApps appDatabase = new CustomApps();

            appDatabase.initApps((CustomAppModel) app);

            return mAppsDao.updateApp(appDatabase);
        } catch (Exception ignore) {
            return -1;
        }
    }
}
