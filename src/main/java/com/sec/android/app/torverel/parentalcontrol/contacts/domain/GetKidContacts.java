/*
 * Loads stored kid contacts either for one kid profile or for a given set of contact ids.
 * RequestData holds exactly one of the two modes, and executeUseCase picks the repository query by
 * whether the id list is present. A null result is an error, while an empty list is still a
 * success.
 */
package com.sec.android.app.torverel.parentalcontrol.contacts.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.ContactRepository;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.parentalcontrol.ContactKid;

import java.util.List;

public class GetKidContacts extends UseCase<GetKidContacts.RequestData, GetKidContacts.ResponseData> {
    private final ContactRepository mContactRepository;

    public GetKidContacts(@NonNull ContactRepository contactRepository) {
        mContactRepository = Preconditions.checkNotNull(contactRepository, "contactRepository cannot be null!");
    }

    @Override
    protected void executeUseCase(GetKidContacts.RequestData param) {
        List<ContactKid> list;
        // The id-list constructor always sets a non-null list, so that mode is chosen here; the
        // kid-id constructor leaves the list null and takes the else branch.
        if (param.getContactIds() != null) {
            list = mContactRepository.getContacts(param.getContactIds());
        } else {
            list = mContactRepository.getContacts(param.getKidId());
        }
        if (list == null) {
            getUseCaseCallback().onError(null);
        } else {
            getUseCaseCallback().onSuccess(new GetKidContacts.ResponseData(list));
        }
    }

    public static final class ResponseData implements UseCase.ResponseData {
        private final List<ContactKid> mContacts;

        public ResponseData(@NonNull List<ContactKid> contacts) {
            mContacts = (List) Preconditions.checkNotNull(contacts, "contacts cannot be null!");
        }

        public List<ContactKid> getContacts() {
            return mContacts;
        }
    }

    public static final class RequestData implements UseCase.RequestData {
        private final int mKidId;
        private final List<Long> mContactIds;
        public RequestData(int kidId) {
            mKidId = kidId;
            mContactIds = null;
        }
        public RequestData(@NonNull List<Long> contactIds) {
            // Here -1 only fills the unused kid id, which executeUseCase never reads when a list
            // is present.
            mKidId = -1;
            mContactIds = (List) Preconditions.checkNotNull(contactIds, "contactIds cannot be null!");
        }
        public List<Long> getContactIds() {
            return mContactIds;
        }

        public int getKidId() {
            return mKidId;
        }
    }
}
