/*
 * Main local store of app records, wrapping AppsDao. Each call converts between AppModel and the
 * Apps row type and catches every exception, so none escapes to the command classes. Deletes and
 * updates report failure as -1, reads as null, and the bulk insert as 0. Reads map each row to its
 * model through Apps::getEntity.
 */
package com.sec.android.app.torverel.data.parentalcontrol.apps.source;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.sec.android.app.torverel.data.parentalcontrol.database.Apps;
import com.sec.android.app.torverel.data.parentalcontrol.database.AppsDao;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.apps.AppModel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class AppsRoomLocalSource implements AppDataSource {
    private final AppsDao mAppsDao;

    @VisibleForTesting
    public AppsRoomLocalSource(@NonNull AppsDao appsDao) {
        mAppsDao = appsDao;
    }

    @Override
    @VisibleForTesting
    public int deleteBy(int kidId) {
        // Returns the DAO's count of deleted rows; -1 marks a failed call, as distinct from a
        // valid 0 when nothing matched.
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
            // A fresh list of models is built; an empty DAO result gives an empty list, and only a
            // thrown exception gives null.
            return mAppsDao.getAppList().stream().map(Apps::getEntity).collect(Collectors.toList());
        } catch (Exception ignore) {
            return null;
        }
    }

    @Override
    @Nullable
    @VisibleForTesting
    public List<BaseModel> getBy(int kidId) {
        try {
            return mAppsDao.getAppListByKidId(kidId).stream().map(Apps::getEntity).collect(Collectors.toList());
        } catch (Exception ignore) {
            return null;
        }
    }

    @Override
    @Nullable
    @VisibleForTesting
    public List<BaseModel> getBy(int kidId, String packageName) {
        try {
            // The DAO hands back a collection even for one kid and package pair, so callers get
            // zero or more models.
            return mAppsDao.getAppByKidIdAndPackage(kidId, packageName).stream().map(Apps::getEntity).collect(Collectors.toList());
        } catch (Exception ignore) {
            return null;
        }
    }

    @Override
    @Nullable
    @VisibleForTesting
    public List<BaseModel> getBy(String packageName) {
        try {
            // Returning null on failure lets GetByName treat an error like an empty store and fall
            // back to the custom store.
            return mAppsDao.getAppListByPackage(packageName).stream().map(Apps::getEntity).collect(Collectors.toList());
        } catch (Exception ignore) {
            return null;
        }
    }

    @VisibleForTesting
    public int insert(AppModel app) {
        try {
            final Apps appDatabase = new Apps();

            appDatabase.initApps(app);

            // Narrows the long the DAO returns to int; returns -1 on any failure, including one
            // thrown by initApps.
            return (int) mAppsDao.insertApp(appDatabase);
        } catch (Exception ignore) {
            return -1;
        }
    }

    @Override
    @VisibleForTesting
    public int insert(List<AppModel> apps) {
        // All rows are built before the single DAO call, so a bad entry aborts the batch before
        // this call writes anything.
        List<Apps> list = new ArrayList<>();
        // Starts empty, so any exception leaves the result at 0 rather than -1. Otherwise the
        // count is the number of ids the DAO returns: for example, 4 ids back give 4.
        List<Long> newList = new ArrayList<>();

        try {
            for (AppModel app : apps) {
                final Apps appDatabase = new Apps();

                appDatabase.initApps(app);
                list.add(appDatabase);
            }

            newList = mAppsDao.insertAppList(list);
        } catch (Exception ignore) {
        }

        return newList.size();
    }

    @VisibleForTesting
    public int update(AppModel app) {
        try {
            final Apps appDatabase = new Apps();

            appDatabase.initApps(app);

            // Returns -1 on failure; otherwise the DAO's count for this one row.
            return mAppsDao.updateApp(appDatabase);
        } catch (Exception ignore) {
            return -1;
        }
    }

    @Override
    @VisibleForTesting
    public int update(List<AppModel> apps) {
        List<Apps> list = new ArrayList<>();

        try {
            for (AppModel app : apps) {
                final Apps appDatabase = new Apps();

                appDatabase.initApps(app);
                list.add(appDatabase);
            }

            // One DAO call covers the whole batch, so its count spans the list; -1 if building any
            // row or the call throws.
            return mAppsDao.updateAppList(list);
        } catch (Exception ignore) {
            return -1;
        }
    }
}
