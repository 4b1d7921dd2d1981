/*
 * Use case that loads badge rows through the repository and hands them back wrapped in
 * ResponseData, or reports an error with null when no items are available. requestData is cast to
 * IProviderParameter, so any other request type throws ClassCastException.
 */
package com.sec.android.app.torverel.install.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.garririo.data.BaseRepository;
import com.sec.garririo.domain.BaseDataSource;
import com.sec.garririo.domain.IProviderParameter;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.apps.BadgeModel;

import java.util.List;

/**
 * The type Query badge.
 */
public class QueryBadge extends UseCase<UseCase.RequestData, QueryBadge.ResponseData> {

    private final BaseRepository mRepository;

    /**
     * Instantiates a new Query badge.
     *
     * @param repository the repository
     */
    public QueryBadge(@NonNull BaseRepository repository) {
        Preconditions.checkNotNull(repository, "repository cannot be null!");
        mRepository = repository;
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        mRepository.getItemList(new BaseDataSource.queryItemCallback() {
            @Override
            public void onLoaded(List<BaseModel> items) {
                // The list is passed on as the repository returns it, without copying or
                // filtering.
                ResponseData responseData = new ResponseData(items);
                getUseCaseCallback().onSuccess(responseData);
            }

            @Override
            public void onItemNotAvailable() {
                getUseCaseCallback().onError(null);
            }
        }, (IProviderParameter) requestData);
    }


    /**
     * The type Response data.
     */
    public static final class ResponseData implements UseCase.ResponseData {

        /**
         * Stored as BaseModel to match the repository callback; getBadges exposes it as
         * BadgeModel.
         */
        private final List<BaseModel> mBadges;

        /**
         * Instantiates a new Response data.
         *
         * @param badges the badges
         */
        public ResponseData(@NonNull List<BaseModel> badges) {
            Preconditions.checkNotNull(badges, "contacts cannot be null!");
            mBadges = badges;
        }

        /**
         * Gets badges.
         *
         * @return the badges
         */
        public List<BadgeModel> getBadges() {
            // Raw, unchecked cast: no element is checked here, so an item that is not a BadgeModel
            // would fail with ClassCastException only where a caller reads it as one.
            // BadgeLocalSource.getModel returns BadgeModel items.
            return (List) mBadges;
        }

    }
}
