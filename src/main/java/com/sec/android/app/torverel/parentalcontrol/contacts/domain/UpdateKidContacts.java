/*
 * Writes one edited ContactKid back through the repository and reports the outcome through the
 * use-case callback.
 */
package com.sec.android.app.torverel.parentalcontrol.contacts.domain;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.ContactRepository;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.parentalcontrol.ContactKid;

public class UpdateKidContacts extends UseCase<UpdateKidContacts.RequestData, UpdateKidContacts.ResponseData> {
    private final ContactRepository mContactRepository;

    public UpdateKidContacts(@NonNull ContactRepository contactRepository) {
        Preconditions.checkNotNull(contactRepository, "contactRepository cannot be null!");
        this.mContactRepository = contactRepository;
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        // A return of 0 from updateContact is taken to mean no row changed and is reported as an
        // error; any other value counts as success.
        if (this.mContactRepository.updateContact(requestData.getContactInfo()) == 0) {
            getUseCaseCallback().onError(null);
        } else {
            getUseCaseCallback().onSuccess(new ResponseData());
        }
    }

    public static final class RequestData implements UseCase.RequestData {
        private final ContactKid mContact;

        /**
         * The contact is stored as given and passed unchanged to updateContact when the use case
         * runs.
         */
        public RequestData(ContactKid contactKid) {
            this.mContact = contactKid;
        }

        public ContactKid getContactInfo() {
            return this.mContact;
        }
    }

    /**
     * Carries no fields; reaching onSuccess is itself the result.
     */
    public static final class ResponseData implements UseCase.ResponseData {
    }
}
