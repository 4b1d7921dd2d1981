/*
 * Entry point for stored app lists. Each method checks its arguments, then builds a command object
 * that extends Sources, gives it both local sources through setSources, and runs invoke. The main
 * source is required, but the custom source may be null, and each command decides what to do when
 * it is missing. Bad input stops early: mutations return 0 and lookups return an empty list.
 * Insert and update results go through Result.getResult, which compares them with the number of
 * models sent. rearrangeBy reads one kid's apps, deletes them from both sources, and inserts them
 * again in the order that RearrangeAppList produces.
 */
package com.sec.android.app.torverel.data.parentalcontrol.apps;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.common.custom.utils.RearrangeAppList;
import com.sec.android.app.torverel.data.parentalcontrol.apps.command.Result;
import com.sec.android.app.torverel.data.parentalcontrol.apps.delete.DeleteById;
import com.sec.android.app.torverel.data.parentalcontrol.apps.delete.DeleteByIdAndName;
import com.sec.android.app.torverel.data.parentalcontrol.apps.delete.DeleteByName;
import com.sec.android.app.torverel.data.parentalcontrol.apps.delete.DeleteCustomById;
import com.sec.android.app.torverel.data.parentalcontrol.apps.get.GetAll;
import com.sec.android.app.torverel.data.parentalcontrol.apps.get.GetById;
import com.sec.android.app.torverel.data.parentalcontrol.apps.get.GetByIdAndName;
import com.sec.android.app.torverel.data.parentalcontrol.apps.get.GetByName;
import com.sec.android.app.torverel.data.parentalcontrol.apps.get.GetRemovableBy;
import com.sec.android.app.torverel.data.parentalcontrol.apps.insert.InsertAll;
import com.sec.android.app.torverel.data.parentalcontrol.apps.source.AppsRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.apps.source.CustomAppsRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.apps.source.Sources;
import com.sec.android.app.torverel.data.parentalcontrol.apps.update.UpdateAll;
import com.sec.android.app.torverel.data.parentalcontrol.apps.update.UpdateLocal;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class AppsRepository {
    private static final String TAG = "AppsRepository";

    protected final AppsRoomLocalSource mLocalSource;
    protected final CustomAppsRoomLocalSource mCustomLocalSource;

    public AppsRepository(@NonNull AppsRoomLocalSource local) {
        this(local, null);
    }

    public AppsRepository(@NonNull AppsRoomLocalSource local, @Nullable CustomAppsRoomLocalSource custom) {
        // Fails fast on a null main source, so the commands can use mLocalSource without checking
        // it.
        Preconditions.checkNotNull(local);
        mLocalSource = local;
        mCustomLocalSource = custom;
    }

    /**
     * Only negative ids are rejected, so 0 is accepted as a kid id.
     */
    private boolean isInvalid(int kidId) {
        return kidId < 0;
    }

    private boolean isInvalid(AppModel appModel) {
        return null == appModel;
    }

    private boolean isInvalid(String packageName) {
        return null == packageName || packageName.isEmpty();
    }

    private boolean isInvalid(List<?> list) {
        return null == list || list.isEmpty();
    }

    /**
     * Callers cast the returned Sources back to the concrete command type. That cast holds only
     * while set returns the same object it was called on.
     */
    private Sources setSources(Sources command) {
        return command.set(mLocalSource, mCustomLocalSource);
    }

    public int deleteBy(int kidId) {
        if (isInvalid(kidId)) {
            return 0;
        }

        // DeleteById also clears the kid's rows in the custom source when one is set.
        return ((DeleteById) setSources(new DeleteById(kidId))).invoke();
    }

    public int deleteBy(int kidId, List<String> packageNameList) {
        if (isInvalid(kidId) || isInvalid(packageNameList)) {
            return 0;
        }

        return ((DeleteByIdAndName) setSources(new DeleteByIdAndName(kidId, packageNameList))).invoke();
    }

    public int deleteBy(String packageName) {
        if (isInvalid(packageName)) {
            return 0;
        }

        return ((DeleteByName) setSources(new DeleteByName(packageName))).invoke();
    }

    public int deleteCustomBy(int kidId) {
        if (isInvalid(kidId)) {
            return 0;
        }

        // When no custom source is set, this returns Result.INVALID_SOURCE (-2), not 0.
        return ((DeleteCustomById) setSources(new DeleteCustomById(kidId))).invoke();
    }

    @Nullable
    public List<BaseModel> getAll() {
        // There is no argument check here, and the result may be null, so rearrangeAll guards it
        // with requireNonNull.
        return ((GetAll) setSources(new GetAll())).invoke();
    }

    @Nullable
    public List<BaseModel> getBy(int kidId) {
        if (isInvalid(kidId)) {
            // An invalid id gives an empty list instead of null, but the command's own result is
            // still nullable.
            return new ArrayList<>();
        }

        return ((GetById) setSources(new GetById(kidId))).invoke();
    }

    @Nullable
    public List<BaseModel> getBy(int kidId, String packageName) {
        if (isInvalid(kidId) || isInvalid(packageName)) {
            return new ArrayList<>();
        }

        return ((GetByIdAndName) setSources(new GetByIdAndName(kidId, packageName))).invoke();
    }

    @Nullable
    public List<BaseModel> getBy(String packageName) {
        if (isInvalid(packageName)) {
            return new ArrayList<>();
        }

        return ((GetByName) setSources(new GetByName(packageName))).invoke();
    }

    @Nullable
    public List<BaseModel> getRemovableBy(int kidId) {
        if (isInvalid(kidId)) {
            return new ArrayList<>();
        }

        return ((GetRemovableBy) setSources(new GetRemovableBy(kidId))).invoke();
    }

    public int insert(List<AppModel> list) {
        if (isInvalid(list)) {
            return 0;
        }

        // Compares the expected count with what the source reports. For example, sending 3 and
        // getting back 3 returns 3, getting back 2 returns EMPTY (0), getting back 5 returns
        // LARGE_RETURN (-3), and getting back -1 returns -1.
        return Result.getResult(list.size(), ((InsertAll) setSources(new InsertAll(list))).invoke());
    }

    public void rearrangeAll() {
        Set<Integer> kidIdSet = new HashSet<>();
        // A null from getAll throws here. The set makes sure each kid id is rearranged only once.
        for (BaseModel app : Objects.requireNonNull(getAll())) {
            kidIdSet.add(app.getKidId());
        }

        kidIdSet.forEach(this::rearrangeBy);
    }

    public void rearrangeBy(int kidId) {
        KidsLog.i(TAG, "Need to re-arrange app list after deletion for kid id : " + kidId);

        List<AppModel> rearrangeList = new ArrayList<>();
        // The rows must be read before the deletes below, or the list would be lost. Any BaseModel
        // that is not an AppModel throws ClassCastException here.
        for (BaseModel app : Objects.requireNonNull(getBy(kidId))) {
            rearrangeList.add((AppModel) app);
        }

        // Deletes directly on both sources instead of through the delete commands, so the old rows
        // are gone before the reordered list is inserted.
        mLocalSource.deleteBy(kidId);
        if (null != mCustomLocalSource) {
            mCustomLocalSource.deleteBy(kidId);
        }

        // The insert result is ignored. An empty list makes insert return 0, so a kid with no apps
        // ends up with none stored.
        insert(new RearrangeAppList(rearrangeList).invoke());
    }

    public int update(AppModel app) {
        if (isInvalid(app)) {
            return 0;
        }

        // A single model expects exactly 1 affected row for success.
        return Result.getResult(1, ((UpdateLocal) setSources(new UpdateLocal(app))).invoke());
    }

    public int update(List<AppModel> list) {
        if (isInvalid(list)) {
            return 0;
        }

        return Result.getResult(list.size(), ((UpdateAll) setSources(new UpdateAll(list))).invoke());
    }
}
