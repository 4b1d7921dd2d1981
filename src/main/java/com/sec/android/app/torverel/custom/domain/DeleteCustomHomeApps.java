/*
 * Use case that deletes every stored custom home app through the repository and reports how many
 * rows the repository says it removed.
 */
package com.sec.android.app.torverel.custom.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.custom.CustomHomeAppsRepository;
import com.sec.garririo.domain.UseCase;

public class DeleteCustomHomeApps extends UseCase<UseCase.RequestData, DeleteCustomHomeApps.ResponseData> {
    private CustomHomeAppsRepository mRepository;

    /**
     * Constructor of DeleteCustomHomeApps.
     *
     * @param repository instance of {@link CustomHomeAppsRepository}
     */
    public DeleteCustomHomeApps(@NonNull CustomHomeAppsRepository repository) {
        Preconditions.checkNotNull(repository, "mRepository cannot be null!");
        mRepository = repository;
    }

    @Override
    protected void executeUseCase(UseCase.RequestData request) {
        int count = mRepository.deleteAllAppList();
        // Zero is a success, so deleting from an empty store still calls onSuccess; only a
        // negative count calls onError, with a null response.
        if (count >= 0) {
            ResponseData response = new ResponseData(count);
            getUseCaseCallback().onSuccess(response);
        } else {
            getUseCaseCallback().onError(null);
        }
    }

    public static final class ResponseData implements UseCase.ResponseData {
        final int mCount;

        public ResponseData(int count) {
            this.mCount = count;
        }

        public int getCount() {
            return this.mCount;
        }
    }
}
