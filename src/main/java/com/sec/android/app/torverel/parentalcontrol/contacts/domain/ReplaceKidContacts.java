/*
 * Replaces the current user's kid contact list in the repository with a new list, carrying over
 * the photos already stored. executeUseCase first reads each contact's stored photo into
 * mPhotoBitmap. insertKidContact then deletes every row for the user, bulk-inserts the new list
 * and copies the generated row ids back onto the ContactKid objects. updateKidContactPhoto finally
 * writes the saved photos against those new ids. The outcome goes to the use-case callback as the
 * inserted count, or as an error when the insert returns no ids.
 */
package com.sec.android.app.torverel.parentalcontrol.contacts.domain;

import android.graphics.Bitmap;
import android.util.LongSparseArray;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.ContactRepository;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.parentalcontrol.ContactKid;

import java.util.List;

public class ReplaceKidContacts extends UseCase<ReplaceKidContacts.RequestData, ReplaceKidContacts.ResponseData> {
    private final ContactRepository mContactRepository;
    /**
     * Photos saved before deletion, keyed by getContactId rather than getId, so they can be found
     * again after reinsertion gives the rows new ids.
     */
    private final LongSparseArray<Bitmap> mPhotoBitmap = new LongSparseArray<>();

    public ReplaceKidContacts(@NonNull ContactRepository contactRepository) {
        Preconditions.checkNotNull(contactRepository, "contactRepository cannot be null!");
        mContactRepository = contactRepository;
    }

    private void insertKidContact(int userId, List<ContactKid> contacts) {
        mContactRepository.deleteContacts(userId);
        int size = contacts.size();
        // An empty list still clears the user's contacts and reports success with a count of 0.
        if (size == 0) {
            getUseCaseCallback().onSuccess(new ResponseData(0));
            return;
        }
        List<Long> insertedIds = mContactRepository.insertAll(contacts);
        if (insertedIds == null || insertedIds.isEmpty()) {
            getUseCaseCallback().onError(null);
            return;
        }
        int insertedCount = insertedIds.size();
        // Ids are matched to contacts by list position, so the repository has to return them in
        // input order; for example, ids [7, 8] for two contacts set the first to 7 and the second
        // to 8.
        for (int index = 0; index < insertedCount; index++) {
            contacts.get(index).setId(insertedIds.get(index).longValue());
        }
        // Must run after the ids are copied, because updatePhoto is addressed by the new row ids.
        updateKidContactPhoto(userId, contacts);
        getUseCaseCallback().onSuccess(new ResponseData(insertedCount));
    }

    private void updateKidContactPhoto(int userId, List<ContactKid> contacts) {
        for (ContactKid contactKid : contacts) {
            Bitmap bitmap = mPhotoBitmap.get(contactKid.getContactId());
            if (bitmap != null) {
                mContactRepository.updatePhoto(userId, contactKid.getId(), bitmap);
            }
        }
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        List<ContactKid> contacts = requestData.getContacts();
        int userId = CurrentUserMgr.getInstance().getCurrentUser().getId();
        // Keep the existing photos, keyed by contact id, before the rows are replaced
        for (ContactKid contactKid : contacts) {
            mPhotoBitmap.put(contactKid.getContactId(), mContactRepository.getPhoto(userId, contactKid.getId()));
        }
        insertKidContact(userId, contacts);
    }

    public static class ResponseData implements UseCase.ResponseData {
        final int mInsertedNum;

        public ResponseData(int insertedNum) {
            this.mInsertedNum = insertedNum;
        }

        public int getInsertedNum() {
            return this.mInsertedNum;
        }
    }

    public static final class RequestData implements UseCase.RequestData {
        private final List<ContactKid> mContacts;

        public RequestData(@NonNull List<ContactKid> list) {
            Preconditions.checkNotNull(list, "contacts cannot be null!");
            this.mContacts = list;
        }

        public List<ContactKid> getContacts() {
            return this.mContacts;
        }
    }
}
