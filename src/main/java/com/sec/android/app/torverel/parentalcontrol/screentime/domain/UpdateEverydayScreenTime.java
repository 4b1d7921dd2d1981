/*
 * Sets the limit that applies to every day on the current user, saves the user through the
 * repository and reports the result to the use-case callback. The limit flows from RequestData
 * onto the UserInfo that CurrentUserMgr returns and then into updateUser. The constructor throws a
 * NullPointerException when the repository is null.
 */
package com.sec.android.app.torverel.parentalcontrol.screentime.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.UserRepository;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;

public class UpdateEverydayScreenTime extends UseCase<UpdateEverydayScreenTime.RequestData
        , UpdateEverydayScreenTime.ResponseData> {
    private final UserRepository mUserRepository;

    public UpdateEverydayScreenTime(@NonNull UserRepository userRepository) {
        Preconditions.checkNotNull(userRepository, "userRepository cannot be null!");
        mUserRepository = userRepository;
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        int currentEverydayScreenTime = requestData.getEverydayScreenTime();

        UserInfo currentUser = CurrentUserMgr.getInstance().getCurrentUser();
        // The user object changes before updateUser runs, so it keeps the new limit whether or not
        // the save succeeds.
        currentUser.setEverydayTimeLimit(currentEverydayScreenTime);
        int updatedTime = mUserRepository.updateUser(currentUser);

        // A zero result is the only failure signal and is reported with a null error; any nonzero
        // result counts as success.
        if (updatedTime == 0) {
            getUseCaseCallback().onError(null);
        } else {
            getUseCaseCallback().onSuccess(new ResponseData());
        }
    }

    public static final class RequestData implements UseCase.RequestData {
        private final int mEverydayScreenTime;

        public RequestData(int timeLimit) {
            mEverydayScreenTime = timeLimit;
        }

        int getEverydayScreenTime() {
            return mEverydayScreenTime;
        }
    }

    public static final class ResponseData implements UseCase.ResponseData {
        public ResponseData() {
        }
    }
}
