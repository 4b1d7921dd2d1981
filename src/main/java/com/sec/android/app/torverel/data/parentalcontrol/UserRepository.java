/*
 * Delegates every user operation (count, delete, read, insert and update) to a
 * UserRoomLocalSource, adding no logic of its own.
 */
package com.sec.android.app.torverel.data.parentalcontrol;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.util.Preconditions;

import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;

import java.util.List;

public class UserRepository {

    final protected UserRoomLocalSource mLocalDataSource;

    public UserRepository(@NonNull UserRoomLocalSource localDataSource) {
        // Rejects a null source at construction, so the later calls use mLocalDataSource without
        // checks.
        Preconditions.checkNotNull(localDataSource);
        this.mLocalDataSource = localDataSource;
    }

    public int count() {
        return mLocalDataSource.count();
    }

    public int deleteUser(List<Integer> idList) {
        return mLocalDataSource.deleteUser(idList);
    }

    @Nullable
    public List<UserInfo> getAllUsers() {
        // Returns the source's getAllUser result as it is, null included.
        return mLocalDataSource.getAllUser();
    }

    @Nullable
    public UserInfo getUser(int idx) {
        return mLocalDataSource.getUser(idx);
    }

    public long insertUser(UserInfo userInfo) {
        return mLocalDataSource.insertUser(userInfo);
    }

    public int updateUser(UserInfo userInfo) {
        return mLocalDataSource.updateUser(userInfo);
    }
}
