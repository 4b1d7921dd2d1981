/*
 * Reads the single time usage record stored for one kid at today's midnight and reports its used
 * time through the use case callback.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.domain;

import androidx.annotation.NonNull;

import static java.util.Objects.requireNonNull;

import com.sec.android.app.torverel.common.utils.DateUtils;
import com.sec.android.app.torverel.data.parentalcontrol.TimeUsageRepository;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.parentalcontrol.TimeUsageModel;

/**
 * It gets the usage time for today.
 */

public class GetTodayUsage extends UseCase<GetTodayUsage.RequestData, GetTodayUsage.ResponseData> {
    private final TimeUsageRepository mTimeUsageRepository;

    public GetTodayUsage(@NonNull TimeUsageRepository timeUsageRepository) {
        requireNonNull(timeUsageRepository, "timeUsageRepository cannot be null!");
        mTimeUsageRepository = timeUsageRepository;
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        // Today's midnight in epoch milliseconds is the key of the record, so a record stored
        // under any other time does not match.
        long todayEpochMillis = DateUtils.getTodayMidnightEpochMillis();
        TimeUsageModel todayTimeUsageModel = mTimeUsageRepository.getTimeUsage(requestData.getKidId(), todayEpochMillis);
        if (todayTimeUsageModel != null) {
            getUseCaseCallback().onSuccess(new ResponseData(todayTimeUsageModel.getUsedTime()));
        } else {
            // When no record exists, the error path still carries a response holding zero, so a
            // caller handling the error can show zero usage from it.
            getUseCaseCallback().onError(new ResponseData(0));
        }
    }

    /**
     * RequestData
     */
    public static final class RequestData implements com.sec.garririo.domain.UseCase.RequestData {
        private final int mKidId;

        public RequestData(int kidId) {
            mKidId = kidId;
        }

        public int getKidId() {
            return mKidId;
        }
    }

    /**
     * ResponseData
     */
    public static final class ResponseData implements com.sec.garririo.domain.UseCase.ResponseData {
        /**
         * The used time of today's record as read from the repository, with no adjustment for apps
         * that no longer exist.
         */
        private final long mTodayUsageTime;

        public ResponseData(long todayUsageTime) {
            mTodayUsageTime = todayUsageTime;
        }

        public long getTodayUsageTime() {
            return mTodayUsageTime;
        }
    }
}
