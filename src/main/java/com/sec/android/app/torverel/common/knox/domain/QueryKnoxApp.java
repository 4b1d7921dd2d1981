/*
 * Runs a repository query and reports the result through the use-case callback. A non-empty model
 * list becomes a ResponseData, and a null or empty list is treated as an error. The request object
 * is cast and passed to the repository as its provider parameter, so it must also implement
 * IProviderParameter or a ClassCastException is thrown.
 */
package com.sec.android.app.torverel.common.knox.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.garririo.data.BaseRepository;
import com.sec.garririo.domain.BaseDataSource;
import com.sec.garririo.domain.IProviderParameter;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.apps.KnoxAppModel;

import java.util.List;

public class QueryKnoxApp extends UseCase<UseCase.RequestData, QueryKnoxApp.ResponseData> {
    private final BaseRepository mRepository;

    public QueryKnoxApp(BaseRepository repository) {
        Preconditions.checkNotNull(repository, "repository cannot be null!");
        mRepository = repository;
    }

    public static final class ResponseData implements UseCase.ResponseData {
        private final List<BaseModel> mApplications;

        public ResponseData(@NonNull List<BaseModel> lists) {
            Preconditions.checkNotNull(lists, "lists cannot be null!");
            mApplications = lists;
        }

        /**
         * This is an unchecked cast through a raw List. It holds only if every stored model is a
         * KnoxAppModel, and a mismatch shows up only when an element is read.
         */
        public List<KnoxAppModel> getApps() {
            return (List<KnoxAppModel>) (List) mApplications;
        }
    }

    @Override
    protected void executeUseCase(UseCase.RequestData requestValues) {
        mRepository.getItemList(new BaseDataSource.queryItemCallback() {
            @Override
            public void onLoaded(List<BaseModel> list) {
                if (list != null && !list.isEmpty()) {
                    getUseCaseCallback().onSuccess(new ResponseData(list));
                } else {
                    onItemNotAvailable();
                }
            }

            @Override
            public void onItemNotAvailable() {
                // The error carries a null argument, so an empty result and a missing item look
                // the same to the caller.
                getUseCaseCallback().onError(null);
            }
        }, (IProviderParameter) requestValues);
    }
}
