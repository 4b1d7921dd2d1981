/*
 * Sets the current user's weekday or weekend play-time limit and saves the change through the user
 * repository. A caller builds a RequestData with the weekend flag and the limit. executeUseCase
 * reads both, takes the user from the CurrentUserMgr singleton and sets one of its two limits. It
 * then reports through the use-case callback either an error or a ResponseData saying whether a
 * limit is now active.
 */
package com.sec.android.app.torverel.playtime.domain;

import java.util.Objects;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.data.parentalcontrol.UserRepository;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;

public class UpdatePlayTime extends UseCase<UpdatePlayTime.RequestData, UpdatePlayTime.ResponseData> {

    /**
     * Class for request data for interactor.
     */
    public static final class RequestData implements UseCase.RequestData {
        private final boolean mIsWeekend;
        private final int mTimeLimit;

        public RequestData(final boolean isWeekend, final int timeLimit) {
            mIsWeekend = isWeekend;
            mTimeLimit = timeLimit;
        }

        public boolean getIsWeekend() {
            return mIsWeekend;
        }

        public int getTimeLimit() {
            return mTimeLimit;
        }
    }

    /**
     * Class for response data for interactor.
     */
    public static final class ResponseData implements UseCase.ResponseData {
        /**
         * True when the saved limit was above zero; being final, it is set once in the
         * constructor.
         */
        final boolean misEnabled;

        public ResponseData(final boolean isEnabled) {
            misEnabled = isEnabled;
        }

        public boolean getEnableStatus() {
            return misEnabled;
        }
    }

    private final UserRepository mProfileRepository;

    /**
     * UpdatePlayTime Constructor.
     * @param userRepository User repository
     */
    public UpdatePlayTime(@NonNull final UserRepository userRepository) {
        Objects.requireNonNull(userRepository, "userRepository cannot be null!");
        mProfileRepository = userRepository;
    }

    /**
     * This method execute the action of update time limit of user.
     * @param requestData requestData object that holds values to update
     */
    @Override
    protected void executeUseCase(final RequestData requestData) {
        boolean isWeekend = requestData.getIsWeekend();
        int timeLimit = requestData.getTimeLimit();
        UserInfo currentUser = CurrentUserMgr.getInstance().getCurrentUser();
        // Only one of the two limits is changed; the other keeps whatever value the user already
        // had.
        if (isWeekend) {
            currentUser.setWeekendPlayTime(timeLimit);
        } else {
            currentUser.setWeekdayPlayTime(timeLimit);
        }
        int nUpdated = mProfileRepository.updateUser(currentUser);
        // updateUser returns the number of rows changed; zero means nothing was saved, and that is
        // reported as an error with a null payload.
        if (nUpdated == 0) {
            getUseCaseCallback().onError(null);
        } else {
            // Enabled is timeLimit > 0: a limit of 60 gives true, while 0 or any negative value
            // gives false.
            getUseCaseCallback().onSuccess(new ResponseData(timeLimit > 0));
        }
    }
}
