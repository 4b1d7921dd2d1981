/*
 * Sets one weekday's screen time limit on the current user and saves it through the repository,
 * then reports the outcome to the use-case callback. executeUseCase reads the day and limit from
 * RequestData, writes them onto the UserInfo that CurrentUserMgr returns, and then calls
 * updateUser. The constructor throws a NullPointerException if no repository is given.
 */
package com.sec.android.app.torverel.parentalcontrol.screentime.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.UserRepository;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;

import java.time.DayOfWeek;

public class UpdateDailyScreenTime extends UseCase<UpdateDailyScreenTime.RequestData
        , UpdateDailyScreenTime.ResponseData> {
    private final UserRepository mUserRepository;

    public UpdateDailyScreenTime(@NonNull UserRepository userRepository) {
        Preconditions.checkNotNull(userRepository, "userRepository cannot be null!");
        mUserRepository = userRepository;
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        DayOfWeek dayOfWeek = requestData.getDayOfWeek();
        int timeLimit = requestData.getTimeLimit();

        UserInfo userInfo = CurrentUserMgr.getInstance().getCurrentUser();
        // The limit is set on the user object before the save, so that object holds the new value
        // even if the save below fails.
        userInfo.setDayOfWeekTimeLimit(dayOfWeek, timeLimit);
        int updatedTime = mUserRepository.updateUser(userInfo);
        // Only a return of zero counts as failure, and it is reported with a null error; any other
        // value reports success with an empty ResponseData.
        if (updatedTime == 0) {
            getUseCaseCallback().onError(null);
        } else {
            getUseCaseCallback().onSuccess(new ResponseData());
        }
    }

    public static final class RequestData implements UseCase.RequestData {
        private final DayOfWeek mDayOfWeek;
        private final int mTimeLimit;

        public RequestData(DayOfWeek dayOfWeek, int timeLimit) {
            mDayOfWeek = dayOfWeek;
            mTimeLimit = timeLimit;
        }

        DayOfWeek getDayOfWeek() {
            return mDayOfWeek;
        }

        public int getTimeLimit() {
            return mTimeLimit;
        }
    }

    public static final class ResponseData implements UseCase.ResponseData {
        public ResponseData() {
        }
    }
}
