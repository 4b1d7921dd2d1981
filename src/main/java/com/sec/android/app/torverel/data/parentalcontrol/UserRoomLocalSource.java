/*
 * Wraps a UserDao so that each public method logs any exception as a warning and returns a
 * fallback instead of throwing. The fallback is 0 for count, delete and update, -1 for insert, and
 * null for reads. Reads turn User rows into UserInfo through getEntity. Writes build a new User
 * from the given UserInfo through initUser before passing it to the DAO.
 */
package com.sec.android.app.torverel.data.parentalcontrol;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.sec.android.app.torverel.data.parentalcontrol.database.User;
import com.sec.android.app.torverel.data.parentalcontrol.database.UserDao;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.List;

public class UserRoomLocalSource {
    private static final String TAG = "UserRoomLocalSourceS11";

    private final UserDao mUserDao;

    @VisibleForTesting
    public UserRoomLocalSource(@NonNull UserDao userDao) {
        mUserDao = userDao;
    }

    public int count() {
        try {
            return mUserDao.count();
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
            // A failure gives the same 0 as an empty table, so callers cannot tell the two apart
            // from the return value.
            return 0;
        }
    }

    /**
     * Maps each User to its UserInfo and keeps the order. It has no guard of its own, so a null
     * list throws here, and getAllUser catches that and returns null.
     */
    protected List<UserInfo> createList(List<User> users) {
        List<UserInfo> result = new ArrayList<>();
        for (User user : users) {
            result.add(user.getEntity());
        }
        return result;
    }

    public int deleteUser(List<Integer> idList) {
        try {
            return mUserDao.deleteUser(idList);
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
            return 0;
        }
    }

    @Nullable
    @VisibleForTesting
    public List<UserInfo> getAllUser() {
        try {
            return createList(mUserDao.getAllUser());
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
            return null;
        }
    }

    @Nullable
    @VisibleForTesting
    public UserInfo getUser(int kidId) {
        try {
            // If the DAO gives null for an unknown id, getEntity throws NullPointerException,
            // which the catch below turns into a null result.
            return mUserDao.getUser(kidId).getEntity();
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
            return null;
        }
    }

    @VisibleForTesting
    public long insertUser(UserInfo userInfo) {
        try {
            User user = new User();
            user.initUser(userInfo);
            return mUserDao.insertUser(user);
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
            // -1 marks failure here, because 0 is not used for that in this method.
            return -1;
        }
    }

    public int updateUser(UserInfo userInfo) {
        try {
            User user = new User();
            user.initUser(userInfo);
            return mUserDao.updateUser(user);
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
            return 0;
        }
    }
}
