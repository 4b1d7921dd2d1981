/*
 * Use case that reads the full custom home app list from the repository and hands it to the
 * callback. A null list from the repository is reported as an error, and any other list, including
 * an empty one, is a success.
 */
package com.sec.android.app.torverel.custom.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.custom.CustomHomeAppsRepository;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.custom.CustomHomeAppModel;
import com.sec.garririo.utils.KidsLog;

import java.util.List;

/**
 * Represents a usecase to get custom home apps.
 */
public class GetCustomHomeApps extends UseCase<UseCase.RequestData, GetCustomHomeApps.ResponseData> {
    private static final String TAG = GetCustomHomeApps.class.getSimpleName();

    private CustomHomeAppsRepository mRepository;

    /**
     * Constructor of GetCustomHomeApps.
     *
     * @param repository instance of {@link CustomHomeAppsRepository}
     */
    public GetCustomHomeApps(@NonNull CustomHomeAppsRepository repository) {
        Preconditions.checkNotNull(repository, "mRepository cannot be null!");
        mRepository = repository;
    }

    @Override
    protected void executeUseCase(UseCase.RequestData request) {
        List<CustomHomeAppModel> customHomeAppList = mRepository.getAppList();

        // An empty list is not an error here, so callers must handle an empty success result
        // themselves.
        if (customHomeAppList == null) {
            KidsLog.i(TAG, "customHomeAppList is null");
            getUseCaseCallback().onError(null);
        } else {
            ResponseData response = new ResponseData(customHomeAppList);
            getUseCaseCallback().onSuccess(response);
        }
    }

    public static final class ResponseData implements UseCase.ResponseData {
        private final List<CustomHomeAppModel> mList;

        /**
         * Stores the given list reference as it is, so the caller sees the same list the
         * repository returned.
         */
        public ResponseData(@NonNull List<CustomHomeAppModel> customHomeAppList) {
            Preconditions.checkNotNull(customHomeAppList, "Packages cannot be null!");
            mList = customHomeAppList;
        }

        public List<CustomHomeAppModel> getAllData() {
            return mList;
        }
    }
}
