/*
 * Loads a kid's creations from the creation repository as a use case. A negative limit in the
 * request selects the repository overload with no limit; zero or more selects the limited
 * overload. A null list from the repository is reported as an error with a null response.
 * Otherwise the list is wrapped in a response that refuses null.
 */
package com.sec.android.app.torverel.parentalcontrol.creations.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.creation.CreationRepository;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.CreationModel;

import java.util.List;

public class GetCreations extends UseCase<GetCreations.RequestData, GetCreations.ResponseData> {
    /**
     * The two-argument request constructor uses this value, and any negative limit means "no
     * limit".
     */
    private final static int DEFAULT_LIMIT = -1;
    private final CreationRepository mCreationRepository;

    public GetCreations(@NonNull CreationRepository repository) {
        Preconditions.checkNotNull(repository, "mRepository cannot be null!");
        this.mCreationRepository = repository;
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        List<CreationModel> creationsData;
        // A limit of 0 is not negative, so it goes to the limited overload rather than the
        // unlimited one.
        if (requestData.getLimit() < 0) {
            creationsData = this.mCreationRepository.getCreations(requestData.getKidId(), requestData.getIsIncludeSDCard());
        } else {
            creationsData = this.mCreationRepository.getCreations(requestData.getKidId(), requestData.getLimit(), requestData.getIsIncludeSDCard());
        }
        // This check must come first, because ResponseData throws on a null list.
        if (creationsData == null) {
            getUseCaseCallback().onError(null);
        } else {
            getUseCaseCallback().onSuccess(new ResponseData(creationsData));
        }
    }

    public static final class RequestData implements UseCase.RequestData {
        private final int mKidId;
        private final int mLimit;
        private final boolean mIncludeSDCard;

        public RequestData(int kidId, int limit, boolean includeSDCard) {
            this.mKidId = kidId;
            this.mLimit = limit;
            this.mIncludeSDCard = includeSDCard;
        }

        /**
         * For example, RequestData(5, true) stores kid 5, limit -1 and SD card included, which
         * takes the unlimited branch.
         */
        public RequestData(int kidId, boolean includeSDCard) {
            this(kidId, DEFAULT_LIMIT, includeSDCard);
        }

        public boolean getIsIncludeSDCard() {
            return mIncludeSDCard;
        }

        public int getKidId() {
            return mKidId;
        }

        public int getLimit() {
            return mLimit;
        }
    }


    public static final class ResponseData implements UseCase.ResponseData {
        private final List<CreationModel> mCreationsData;

        /**
         * Throws on a null list, so getCreations never returns null.
         */
        public ResponseData(@NonNull List<CreationModel> mCreationsData) {
            Preconditions.checkNotNull(mCreationsData, "creation data cannot be null!");
            this.mCreationsData = mCreationsData;
        }

        public List<CreationModel> getCreations() {
            return mCreationsData;
        }
    }
}
