/*
 * Adds a kid's used time to the per-date total in the time usage repository, matched only by kid
 * id and date. An existing row has the request's time added, the sum capped at one day in seconds,
 * and is then updated. Otherwise a new row is inserted with the request's time. A result of zero
 * or less from update or insert is reported as an error, and anything positive as success.
 */
package com.sec.android.app.torverel.playtime.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.TimeUsageRepository;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.parentalcontrol.TimeUsageModel;

public class UpdateUsedTime extends UseCase<UpdateUsedTime.RequestData, UpdateUsedTime.ResponseData> {
    /**
     * This is 24 × 60 × 60, a cap in seconds, while InsertAppUsage caps its sum in milliseconds.
     * The two use cases therefore take used time in different units.
     */
    private static final long SECONDS_FOR_ONE_DAY = 86400L;
    private final TimeUsageRepository mTimeUsageRepository;

    public UpdateUsedTime(@NonNull TimeUsageRepository repository) {
        Preconditions.checkNotNull(repository, "repository cannot be null!");
        mTimeUsageRepository = repository;
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        long result;
        TimeUsageModel dbTimeUsageModel = mTimeUsageRepository.getTimeUsage(requestData.getKidId(),
                requestData.getDate());

        if (dbTimeUsageModel != null) {
            long usedTime = requestData.getUsedTime() + dbTimeUsageModel.getUsedTime();
            // Example: 80,000 stored seconds plus 10,000 requested gives 90,000, which is stored
            // as 86,400.
            if (usedTime > SECONDS_FOR_ONE_DAY) {
                usedTime = SECONDS_FOR_ONE_DAY;
            }

            dbTimeUsageModel.setUsedTime(usedTime);
            result = mTimeUsageRepository.update(dbTimeUsageModel);
        } else {
            TimeUsageModel timeUsageModel = new TimeUsageModel(requestData.getKidId(),
                    requestData.getDate(), requestData.getUsedTime());
            result = mTimeUsageRepository.insert(timeUsageModel);
        }

        if (result <= 0) {
            getUseCaseCallback().onError(null);
        } else {
            getUseCaseCallback().onSuccess(new ResponseData());
        }
    }

    public static final class RequestData implements UseCase.RequestData {
        private final int mKidId;
        private final long mDate;
        private final long mUsedTime;

        public RequestData(int kidId, long date, long usedTime) {
            mKidId = kidId;
            mDate = date;
            mUsedTime = usedTime;
        }

        public int getKidId() {
            return mKidId;
        }

        public long getDate() {
            return mDate;
        }

        public long getUsedTime() {
            return mUsedTime;
        }
    }

    public static final class ResponseData implements UseCase.ResponseData {
    }
}
