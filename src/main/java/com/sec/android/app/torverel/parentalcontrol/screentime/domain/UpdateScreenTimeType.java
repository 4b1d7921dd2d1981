/*
 * Stores a screen time type number on the current user and saves the user, telling the use-case
 * callback whether the save worked. executeUseCase copies the int from RequestData onto the
 * UserInfo that CurrentUserMgr returns before calling updateUser. The constructor throws a
 * NullPointerException for a null repository.
 */
package com.sec.android.app.torverel.parentalcontrol.screentime.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.UserRepository;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;

public class UpdateScreenTimeType extends UseCase<UpdateScreenTimeType.RequestData
        , UpdateScreenTimeType.ResponseData> {
    private final UserRepository mUserRepository;

    public UpdateScreenTimeType(@NonNull UserRepository userRepository) {
        Preconditions.checkNotNull(userRepository, "userRepository cannot be null!");
        mUserRepository = userRepository;
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        int currentType = requestData.getScreenTimeType();

        UserInfo currentUser = CurrentUserMgr.getInstance().getCurrentUser();
        // The type is written without checking its range, so any int given to RequestData is saved
        // as it is.
        currentUser.setScreenTimeType(currentType);
        int updatedTime = mUserRepository.updateUser(currentUser);

        // Zero from updateUser is reported as an error with a null argument; every other value
        // reports success.
        if (updatedTime == 0) {
            getUseCaseCallback().onError(null);
        } else {
            getUseCaseCallback().onSuccess(new ResponseData());
        }
    }

    public static final class RequestData implements UseCase.RequestData {
        private final int mScreenTimeType;

        /**
         * The int passed in here is what executeUseCase saves as the screen time type.
         */
        public RequestData(int timeLimit) {
            mScreenTimeType = timeLimit;
        }

        int getScreenTimeType() {
            return mScreenTimeType;
        }
    }

    public static final class ResponseData implements UseCase.ResponseData {
        public ResponseData() {
        }
    }
}
