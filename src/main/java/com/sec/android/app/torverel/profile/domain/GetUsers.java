/*
 * Fetches user records for the callback, either every user or the single user with a given id.
 * executeUseCase chooses the source from whether request data was given and always builds a list.
 * An empty or null list calls onError, and any non-empty list is wrapped in ResponseData for
 * onSuccess. The id form therefore yields a list of at most one user.
 */
package com.sec.android.app.torverel.profile.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.UserRepository;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class GetUsers extends UseCase<GetUsers.RequestData, GetUsers.ResponseData> {

    private final UserRepository mUserRepository;

    public GetUsers(@NonNull UserRepository userRepository) {
        mUserRepository = Preconditions.checkNotNull(
                userRepository, "mUserRepository cannot be null!");
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        List<UserInfo> users;
        // A null request means all users. Otherwise the list holds the result of getUser
        // when there is one, so an id with no user reaches onError.
        if (requestData == null) {
            users = mUserRepository.getAllUsers();
        } else {
            // A fresh list is built here so that the id path and the all-users path reach the same
            // emptiness check below.
            users = new ArrayList<>();
            UserInfo user = mUserRepository.getUser(requestData.getCurrentUserId());
            if (user != null) {
                users.add(user);
            }
        }

        // The null check covers getAllUsers returning null. Because a size is never negative, the
        // size test amounts to an emptiness test, so a repository with no users also reaches
        // onError.
        if (users == null || users.size() <= 0) {
            getUseCaseCallback().onError(null);

        } else {
            getUseCaseCallback().onSuccess(new GetUsers.ResponseData(users));
        }
    }

    public static final class RequestData implements UseCase.RequestData {

        private final int mCurrentUserId;

        public RequestData(int currentUserId) {
            mCurrentUserId = currentUserId;
        }

        public int getCurrentUserId() {
            return mCurrentUserId;
        }
    }

    public static final class ResponseData implements UseCase.ResponseData {

        private final List<UserInfo> mUsers;

        public ResponseData(@NonNull List<UserInfo> profiles) {
            // The list reference is kept as given, and getUsers returns that same reference.
            mUsers = Preconditions.checkNotNull(profiles, "profiles cannot be null!");
        }

        public List<UserInfo> getUsers() {
            return mUsers;
        }
    }
}
