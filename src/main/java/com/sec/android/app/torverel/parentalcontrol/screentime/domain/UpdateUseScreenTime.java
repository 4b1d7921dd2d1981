/*
 * Turns screen time on or off for the current user and saves the change, reporting success or
 * failure to the use-case callback. The boolean from RequestData is written onto the UserInfo that
 * CurrentUserMgr returns, and then updateUser is called. The constructor throws a
 * NullPointerException when the repository is null.
 */
package com.sec.android.app.torverel.parentalcontrol.screentime.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.UserRepository;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;

public class UpdateUseScreenTime extends UseCase<UpdateUseScreenTime.RequestData
        , UpdateUseScreenTime.ResponseData> {
    private final UserRepository mUserRepository;

    public UpdateUseScreenTime(@NonNull UserRepository userRepository) {
        Preconditions.checkNotNull(userRepository, "userRepository cannot be null!");
        mUserRepository = userRepository;
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        boolean useScreenTime = requestData.getUseScreenTime();

        UserInfo currentUser = CurrentUserMgr.getInstance().getCurrentUser();
        // The user record holds this flag as an int, so true is stored as 1 and false as 0.
        currentUser.setUseScreenTime(useScreenTime ? 1 : 0);
        int updatedTime = mUserRepository.updateUser(currentUser);
        // Only a zero return is treated as failure and reported with a null error.
        if (updatedTime == 0) {
            getUseCaseCallback().onError(null);
        } else {
            getUseCaseCallback().onSuccess(new ResponseData());
        }
    }

    public static final class RequestData implements UseCase.RequestData {
        private final boolean mUseScreenTime;

        public RequestData(boolean useScreenTime) {
            mUseScreenTime = useScreenTime;
        }

        boolean getUseScreenTime() {
            return mUseScreenTime;
        }
    }

    public static final class ResponseData implements UseCase.ResponseData {
        public ResponseData() {
        }
    }
}
