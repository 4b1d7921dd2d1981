/*
 * Deletes stored kid contacts by row id and reports how many were removed. A count of 0 or less is
 * reported as onError(null); otherwise the count is returned in ResponseData.
 */
package com.sec.android.app.torverel.parentalcontrol.contacts.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.ContactRepository;
import com.sec.garririo.domain.UseCase;

import java.util.List;

public class DeleteKidContacts extends
UseCase<DeleteKidContacts.RequestData, DeleteKidContacts.ResponseData> {

    private final ContactRepository mContactRepository;

    public DeleteKidContacts(@NonNull ContactRepository contactRepository) {
        this.mContactRepository = Preconditions.checkNotNull(
                contactRepository, "contactRepository cannot be null!");
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        List<Long> ids = requestData.getIds();
        int deletedNum = mContactRepository.deleteContacts(ids);
        // Any result of 0 or less takes the error path whatever its cause, so a success always
        // carries a count of at least 1.
        if (deletedNum <= 0) {
            getUseCaseCallback().onError(null);
        } else {
            getUseCaseCallback().onSuccess(new ResponseData(deletedNum));
        }
    }

    public static final class RequestData implements UseCase.RequestData {
        private final List<Long> mIds;

        public RequestData(@NonNull List<Long> ids) {
            // The list is checked only for null, and an empty list is passed on to deleteContacts
            // as it is.
            mIds = Preconditions.checkNotNull(ids, "ids cannot be null!");
        }

        public List<Long> getIds() {
            return mIds;
        }
    }

    public static class ResponseData implements UseCase.ResponseData {
        final int mDeletedNum;

        public ResponseData(int num) {
            mDeletedNum = num;
        }

        public int getDeletedNum() {
            return mDeletedNum;
        }
    }
}
