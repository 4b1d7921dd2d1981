/*
 * Asks the contact repository how many contacts are stored for one kid and hands the number to the
 * use case callback: a negative count is reported as an error, and any other count, zero included,
 * as a success.
 */
package com.sec.android.app.torverel.parentalcontrol.dashboard.domain;

import androidx.annotation.NonNull;

import static java.util.Objects.requireNonNull;

import com.sec.android.app.torverel.data.parentalcontrol.ContactRepository;
import com.sec.garririo.domain.UseCase;

/**
 *
 * Getting contact count from white contact database.
 */

public class GetContactCount extends UseCase<GetContactCount.RequestData, GetContactCount.ResponseData> {
    /**
     * Source of the count; it is set once in the constructor and is never null afterwards.
     */
    private final ContactRepository mWhiteContactRepository;

    public GetContactCount(@NonNull ContactRepository whiteContactRepository) {
        // Fails at construction with a NullPointerException rather than later inside
        // executeUseCase.
        requireNonNull(whiteContactRepository, "whiteContactRepository cannot be null!");
        mWhiteContactRepository = whiteContactRepository;
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        int count = mWhiteContactRepository.count(requestData.getKidId());
        // A negative value is read as a failed count, and the error carries no payload, so the
        // caller learns only that the count failed.
        if (count < 0) {
            getUseCaseCallback().onError(null);
        } else {
            getUseCaseCallback().onSuccess(new ResponseData(count));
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

        private final int mContactCount;

        public ResponseData(int contactCount) {
            mContactCount = contactCount;
        }

        public int getContactCount() {
            return mContactCount;
        }
    }
}
