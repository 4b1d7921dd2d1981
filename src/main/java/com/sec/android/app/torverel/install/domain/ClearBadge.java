/*
 * Use case that runs a provider update through the repository and reports only success or failure;
 * it passes null to both callbacks.
 */
package com.sec.android.app.torverel.install.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.garririo.data.BaseRepository;
import com.sec.garririo.domain.BaseDataSource;
import com.sec.garririo.domain.IProviderParameter;
import com.sec.garririo.domain.UseCase;

/**
 * The type Clear badge.
 */
public class ClearBadge extends UseCase<UseCase.RequestData, UseCase.ResponseData> {

    private final BaseRepository mRepository;

    /**
     * Instantiates a new Clear badge.
     *
     * @param repository the repository
     */
    public ClearBadge(@NonNull BaseRepository repository) {
        Preconditions.checkNotNull(repository, "repository cannot be null!");
        mRepository = repository;
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        // requestData must implement IProviderParameter or the cast throws ClassCastException. The
        // updated row count is ignored: onSuccess gets null whatever it is, and onError gets null
        // when the update is not available.
        mRepository.updateItems(new BaseDataSource.updateItemCallback() {
            @Override
            public void onUpdated(int result) {
                getUseCaseCallback().onSuccess(null);
            }

            @Override
            public void onUpdateNotAvailable() {
                getUseCaseCallback().onError(null);
            }
        }, (IProviderParameter) requestData);
    }
}
