/*
 * Saves a changed user record through the user repository and reports the outcome. The count
 * returned by updateUser decides the callback. Zero calls onError with a null argument, and any
 * other value calls onSuccess with an empty response.
 */
package com.sec.android.app.torverel.profile.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.UserRepository;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;

public class UpdateUser extends UseCase<UpdateUser.RequestData, UpdateUser.ResponseData> {

    private final UserRepository mUserRepository;

    public UpdateUser(@NonNull UserRepository userRepository) {
        mUserRepository = Preconditions.checkNotNull(
                userRepository, "userRepository cannot be null!");
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        // The UserInfo is passed straight through, and no null check is made on it here.
        int result = mUserRepository.updateUser(requestData.getUserInfo());

        if (result == 0) {
            getUseCaseCallback().onError(null);

        } else {
            getUseCaseCallback().onSuccess(new UpdateUser.ResponseData());
        }
    }

    public static final class RequestData implements UseCase.RequestData {

        private final UserInfo mUserInfo;

        public RequestData(UserInfo userInfo) {
            // Stored as given with no null check, unlike the repository arguments of the use case
            // constructors.
            mUserInfo = userInfo;
        }

        public UserInfo getUserInfo() {
            return mUserInfo;
        }
    }

    public static final class ResponseData implements UseCase.ResponseData {
    }
}
