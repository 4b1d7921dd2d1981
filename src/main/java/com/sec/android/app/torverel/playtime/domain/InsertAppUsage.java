/*
 * Records an app's usage time for a kid on a date, matched by kid id, date and component name. The
 * repository is queried first. An existing row gets the new time added to its stored time and is
 * updated, while a missing row is inserted with the request's time. The repository's return value
 * decides the callback: zero or less goes to onError, and a positive value goes to onSuccess with
 * an empty response.
 */
package com.sec.android.app.torverel.playtime.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.AppUsageRepository;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.AppUsageModel;

public class InsertAppUsage extends UseCase<InsertAppUsage.RequestData, InsertAppUsage.ResponseData> {
    /**
     * 24 × 60 × 60 × 1000, so a merged daily total is capped at one full day in milliseconds.
     */
    private static final long MILLISECONDS_FOR_ONE_DAY = 86400000L;
    private final AppUsageRepository mAppUsageRepository;

    public InsertAppUsage(@NonNull AppUsageRepository repository) {
        Preconditions.checkNotNull(repository, "appUsageRepository cannot be null!");
        mAppUsageRepository = repository;
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        long result;

        AppUsageModel dbAppUsageModel = mAppUsageRepository.getAppUsage(requestData.getKidId(),
                requestData.getDate(), requestData.getComponentName());

        if (dbAppUsageModel != null) {
            long usedTime = requestData.getUsedTime() + dbAppUsageModel.getUsedTime();
            // Example: a stored 80,000,000 ms plus a request of 10,000,000 ms gives 90,000,000,
            // which is cut to 86,400,000.
            if (usedTime > MILLISECONDS_FOR_ONE_DAY) {
                usedTime = MILLISECONDS_FOR_ONE_DAY;
            }

            dbAppUsageModel.setUsedTime(usedTime);
            result = mAppUsageRepository.update(dbAppUsageModel);
        } else {
            AppUsageModel appUsageModel = new AppUsageModel(requestData.getKidId(), requestData.getDate(),
                    requestData.getUsedTime(), requestData.getComponentName());
            result = mAppUsageRepository.insert(appUsageModel);
        }

        // Both update and insert results are judged the same way. No error object is passed, so
        // the callback learns only that the write did not report a positive result.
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
        private final String mComponentName;

        public RequestData(int kidId, long date, long usedTime, String componentName) {
            mKidId = kidId;
            mDate = date;
            mUsedTime = usedTime;
            mComponentName = componentName;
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

        public String getComponentName() {
            return mComponentName;
        }
    }

    public static final class ResponseData implements UseCase.ResponseData {
    }
}
