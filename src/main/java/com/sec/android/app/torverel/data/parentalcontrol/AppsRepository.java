/*
 * Combines a required store for regular apps with an optional store for custom apps behind one
 * API. List reads either merge both stores' lists and sort them by page then position, or ask the
 * custom store only when the regular one returns nothing. Writes split their input by whether each
 * item is a CustomAppModel and send each group to the matching store. Re-arranging a kid's apps
 * reads them sorted, deletes them from both stores and reinserts renumbered copies, so it relies
 * on the read, delete and insert methods here.
 */
package com.sec.android.app.torverel.data.parentalcontrol;

import java.util.Objects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sec.android.app.torverel.data.custom.CustomAppsRoomLocalSource;
import com.sec.garririo.data.dao.BaseDataSourceS11;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.domain.dto.apps.CustomAppModel;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class AppsRepository extends BaseDataSourceS11 {
    private static final String TAG = AppsRepository.class.getSimpleName();

    /**
     * Sentinel added into updateAppList's total for each store whose update changed no rows or
     * failed, so any such failure drives the total far below zero.
     */
    private static final int RESULT_FAIL = -9999;

    protected final AppsRoomLocalSource mLocalSourceS11;
    /**
     * May be null; every use below checks it first, and without it the repository works on regular
     * apps alone.
     */
    protected final CustomAppsRoomLocalSource mCustomLocalSourceS11;

    public AppsRepository(@NonNull AppsRoomLocalSource appsRoomLocalSource) {
        // Builds a repository with no custom-app store.
        this(appsRoomLocalSource, null);
    }

    public AppsRepository(@NonNull AppsRoomLocalSource appsRoomLocalSource, @Nullable CustomAppsRoomLocalSource customLocalSource) {
        Objects.requireNonNull(appsRoomLocalSource);
        mLocalSourceS11 = appsRoomLocalSource;
        mCustomLocalSourceS11 = customLocalSource;
    }

    /**
     * Casts every element to AppModel, so the list must hold only AppModel instances; e.g. (page
     * 1, pos 0), (page 0, pos 2), (page 0, pos 1) come back as (0,1), (0,2), (1,0) in a new list.
     */
    @NonNull
    private List<BaseModel> getSortedList(List<BaseModel> appsList) {

        return appsList.stream()
                .map(appModel -> (AppModel) appModel)
                .sorted(Comparator.comparing(AppModel::getPageNo).thenComparing(AppModel::getPosition))
                .collect(Collectors.toList());
    }

    /**
     * Null and empty both count as no data, which is what triggers the custom-store fallback in
     * the package lookups.
     */
    private boolean isValidData(List<BaseModel> appList) {
        if (appList != null && appList.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Reports the larger of the two delete counts, not their sum; e.g. 3 regular and 5 custom rows
     * deleted return 5.
     */
    public int deleteAppsByKidId(int kidId) {
        int result = mLocalSourceS11.deleteAppsByKidId(kidId);

        if (mCustomLocalSourceS11 != null) {
            int customResult = mCustomLocalSourceS11.deleteAppsByKidId(kidId);
            result = result > customResult ? result : customResult;
        }

        return result;
    }

    /**
     * The custom store is asked only when the regular store deleted nothing or returned -1, so one
     * call removes a package from at most one store.
     */
    public int deleteAppsByPackage(String packageName) {
        int result = mLocalSourceS11.deleteAppsByPackage(packageName);

        if (result < 1 && mCustomLocalSourceS11 != null) {
            result = mCustomLocalSourceS11.deleteAppsByPackage(packageName);
        }

        return result;
    }

    public int deleteAppsByPackageList(int kidId, List<String> packageNameList) {
        int result = mLocalSourceS11.deleteAppsByPackageList(kidId, packageNameList);

        if (mCustomLocalSourceS11 != null) {
            int customResult = mCustomLocalSourceS11.deleteAppsByPackageList(kidId, packageNameList);
            result = result > customResult ? result : customResult;
        }

        return result;
    }

    public int deleteCustomAppsByKidId(int kidId) {
        if (mCustomLocalSourceS11 != null) {
            return  mCustomLocalSourceS11.deleteAppsByKidId(kidId);
        }
        // -1 here means no custom store is configured.
        return -1;
    }

    @Nullable
    public List<BaseModel> getAppList() {
        List<BaseModel> appList = mLocalSourceS11.getAppList();

        if (mCustomLocalSourceS11 != null) {
            List<BaseModel> customList = mCustomLocalSourceS11.getAppList();
            if (customList != null && customList.size() > 0) {
                // Custom apps are appended into the list the regular source returned, so that list
                // must be non-null and mutable.
                appList.addAll(customList);
            }
        }

        return getSortedList(appList);
    }

    @Nullable
    public List<BaseModel> getAppListByKidId(int kidId) {
        List<BaseModel> appList = mLocalSourceS11.getAppListByKidId(kidId);

        if (mCustomLocalSourceS11 != null) {
            List<BaseModel> customList = mCustomLocalSourceS11.getAppListByKidId(kidId);
            if (customList != null && customList.size() > 0) {
                appList.addAll(customList);
            }
        }

        return getSortedList(appList);
    }

    @Nullable
    public List<BaseModel> getAppListByKidIdAndPackage(int kidId, String packageName) {
        List<BaseModel> appList = mLocalSourceS11.getAppByKidIdAndPackage(kidId, packageName);

        // A non-empty regular result is returned as is and hides any custom match; only null or
        // empty falls through to the custom store.
        return (mCustomLocalSourceS11 != null && !isValidData(appList)) ?
                mCustomLocalSourceS11.getAppByKidIdAndPackage(kidId, packageName) : appList;
    }

    @Nullable
    public List<BaseModel> getAppListByPackage(String packageName) {
        List<BaseModel> appList = mLocalSourceS11.getAppListByPackage(packageName);
        return (mCustomLocalSourceS11 != null && !isValidData(appList)) ?
                mCustomLocalSourceS11.getAppListByPackage(packageName) : appList;
    }

    @Nullable
    public List<BaseModel> getRemovableAppListByKidId(int kidId) {
        List<BaseModel> appList = mLocalSourceS11.getAppListByKidId(kidId);

        if (mCustomLocalSourceS11 != null) {
            List<BaseModel> customList = mCustomLocalSourceS11.getAppListByKidId(kidId);

            if (customList != null && customList.size() > 0) {
                // Custom apps whose removable value is the exact string "false" are dropped; any
                // other value, including null, keeps the app, and all regular apps are kept.
                appList.addAll(customList
                        .stream()
                        .map(base -> (CustomAppModel) base)
                        .filter(customAppModel -> !"false".equals(customAppModel.getRemovable()))
                        .collect(Collectors.toList()));
            }
        }

        return getSortedList(appList);
    }

    public int insertAppList(List<AppModel> appList) {
        // Plain AppModel items go to the regular store and CustomAppModel items to the custom
        // store; the result is the sum of rows inserted. With no custom store, custom items are
        // not inserted.
        int appResult = mLocalSourceS11.insertAppList(appList
                        .stream()
                        .filter(base -> !(base instanceof CustomAppModel))
                        .collect(Collectors.toList()));

        if (mCustomLocalSourceS11 != null) {
            int customResult = mCustomLocalSourceS11.insertAppList(appList
                    .stream()
                    .filter(base -> (base instanceof CustomAppModel))
                    .map(base -> (CustomAppModel) base)
                    .collect(Collectors.toList()));

            appResult += customResult;
        }

        return appResult;
    }
    
    public void reArrangeAppsPosition() {
        // Compacts each distinct kid id found among all stored apps exactly once.
        List<AppModel> allAppList = getAppList()
                .stream()
                .map(model -> (AppModel) model)
                .collect(Collectors.toList());

        allAppList.stream()
                .map(BaseModel::getKidId)
                .collect(Collectors.toSet())
                .forEach(this::reArrangeAppsPosition);
    }

    /**
     * Pages are renumbered densely from 0 in sorted order and positions restart at 0 on each page;
     * e.g. apps on pages 2, 2, 5 become (0,0), (0,1), (1,0). Page -99 apps share their own
     * position counter and do not change prevPage.
     */
    public void reArrangeAppsPosition(int kidId) {
        int idxPage = -1, prevPage = -1, newPosition = 0, pos = 0;
        KidsLog.i(TAG, "Need to re-arrange app list after deletion for kid id : " + kidId);

        // Logs each app's old page and position before they are overwritten.
        List<AppModel> appList = getAppListByKidId(kidId)
                .stream()
                .map(model -> (AppModel) model)
                .peek(model -> KidsLog.i(TAG, "pageNo(" + model.getPageNo()
                        + "), posNo(" + model.getPosition() + ") - " + model.getPackageName()))
                .collect(Collectors.toList());

        // Old rows are removed before reinsertion so the renumbered rows replace them instead of
        // sitting beside them.
        mLocalSourceS11.deleteAppsByKidId(kidId);
        if (mCustomLocalSourceS11 != null) {
            mCustomLocalSourceS11.deleteAppsByKidId(kidId);
        }

        List<AppModel> newAppList = new ArrayList<>();

        for (AppModel model : appList) {
            int currPage = model.getPageNo();

            // Apps on page -99 keep their page and are only renumbered in sequence
            if (currPage == -99) {
                model.setPosition(newPosition++);
            } else {
                if (prevPage != currPage) {
                    prevPage = currPage;
                    idxPage++;
                    pos = 0;
                }
                model.setPageNo(idxPage);
                model.setPosition(pos++);
            }
            newAppList.add(model);
        }

        // insertAppList routes each model back to the store that matches its type.
        insertAppList(newAppList);
    }

    public int updateApp(AppModel app) {
        // Only the regular store is updated here; a CustomAppModel passed in is not sent to the
        // custom store.
        return mLocalSourceS11.updateApp(app);
    }

    /**
     * Splits by type like insertAppList and adds the two store results. An empty group adds 0, and
     * a group whose update changed no rows or failed adds RESULT_FAIL; e.g. 2 regular rows updated
     * plus a failed custom update gives 2 + (-9999) = -9997.
     */
    public int updateAppList(List<AppModel> appList) {
        int appResult = 0;
        int customResult = 0;

        List<AppModel> list = appList.stream()
                .filter(base -> !(base instanceof CustomAppModel))
                .collect(Collectors.toList());
        List<CustomAppModel> customList = appList.stream()
                .filter(base -> (base instanceof CustomAppModel))
                .map(base -> (CustomAppModel) base)
                .collect(Collectors.toList());

        if (list.size() > 0) {
            appResult = mLocalSourceS11.updateAppList(list);
            if (appResult <= 0) {
                appResult = RESULT_FAIL;
            }
        }

        if (mCustomLocalSourceS11 != null && customList.size() > 0) {
            customResult = mCustomLocalSourceS11.updateAppList(customList);
            if (customResult <= 0) {
                customResult = RESULT_FAIL;
            }
        }
        return appResult + customResult;
    }
}
