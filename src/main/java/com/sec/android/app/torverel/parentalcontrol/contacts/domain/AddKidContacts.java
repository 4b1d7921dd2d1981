/*
 * Saves chosen device contacts for the current kid profile. Each contact is stamped with the kid
 * id and given a clip-art index if it has none, the batch is inserted, and the returned row ids
 * are copied back by position. Contacts without a photo then get the clip-art bitmap stored and
 * success is reported. After that, each contact's default phone data id is looked up and written
 * back in one update.
 */
package com.sec.android.app.torverel.parentalcontrol.contacts.domain;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.common.keybox.ResourceBox;
import com.sec.android.app.torverel.data.parentalcontrol.ContactRepository;
import com.sec.android.app.torverel.parentalcontrol.contacts.data.NativeContactRepository;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.android.app.torverel.theme.ThemeManager;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.UseCase;
import com.sec.garririo.domain.dto.parentalcontrol.ContactKid;

import java.util.List;

public class AddKidContacts extends UseCase<AddKidContacts.RequestData, AddKidContacts.ResponseData> {
    private final NativeContactRepository mNativeContactRepository;
    private final ContactRepository mContactRepository;
    private final ThemeManager mThemeManager;

    public AddKidContacts(@NonNull NativeContactRepository nativeContactRepository,
                          @NonNull ContactRepository contactRepository) {
        mNativeContactRepository = Preconditions.checkNotNull(nativeContactRepository, "nativeContactRepository cannot be null!");
        mContactRepository = Preconditions.checkNotNull(contactRepository, "contactRepository cannot be null!");
        mThemeManager = ThemeManager.getInstance();
    }

    private void insertKidContact(List<ContactKid> contacts) {
        // The kid id comes from the current user at execution time, not from the request.
        int currentKidId = CurrentUserMgr.getInstance().getCurrentUser().getId();
        for (ContactKid contactKid : contacts) {
            contactKid.setKidId(currentKidId);
            if (contactKid.getClipArtIndex() == -1) {
                // The cast binds before the modulus, so contact id 23 with a list of 10 clip-arts
                // gives index 3.
                contactKid.setClipArtIndex((int) contactKid.getContactId() % ResourceBox.CLIP_ART_LIST.length);
            }
        }
        List<Long> list = mContactRepository.insertAll(contacts);
        // A null or empty id list means nothing was stored; it is reported as onError(null) and no
        // further steps run.
        if (list == null || list.isEmpty()) {
            getUseCaseCallback().onError(null);
        } else {
            int size = list.size();
            // Ids are matched to contacts by index, which needs insertAll to return them in input
            // order, one per contact.
            for (int i = 0; i < size; ++i) {
                contacts.get(i).setId(list.get(i));
            }
            updateKidContactPhoto(currentKidId, contacts);
            // The callback runs before the number-id update below is made and saved.
            getUseCaseCallback().onSuccess(new ResponseData(size));
            updateKidContactNumberId(contacts);
        }
    }

    /**
     * Each contact costs one or two provider queries, and the results are saved in a single
     * updateContacts call.
     */
    private void updateKidContactNumberId(List<ContactKid> contacts) {
        for (ContactKid contact : contacts) {
            contact.setNumberDataId(
                    mNativeContactRepository.getNumberId(contact.getContactId()));
        }
        mContactRepository.updateContacts(contacts);
    }

    private void updateKidContactPhoto(int currentKidId, List<ContactKid> contacts) {
        Context context = AndroidDevice.getInstance().getContext();
        for (ContactKid contactKid : contacts) {
            // Only contacts with a photo id of 0 or less get the clip-art image, stored under the
            // kid id and the new row id, which is why this runs after the ids are set.
            if (contactKid.getPhotoId() <= 0) {
                Bitmap bitmap = mThemeManager.getClipArtBitmap(context, ResourceBox.CLIP_ART_LIST[contactKid.getClipArtIndex()]);
                mContactRepository.updatePhoto(currentKidId, contactKid.getId(), bitmap);
            }
        }
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        insertKidContact(requestData.getContacts());
    }

    public static final class RequestData implements UseCase.RequestData {
        private final List<ContactKid> mContacts;

        public RequestData(@NonNull List<ContactKid> contacts) {
            mContacts = Preconditions.checkNotNull(contacts, "contacts cannot be null!");
        }

        public List<ContactKid> getContacts() {
            return mContacts;
        }
    }

    public static class ResponseData implements UseCase.ResponseData {
        final int mInsertedNum;

        public ResponseData(int num) {
            mInsertedNum = num;
        }

        public int getInsertedNum() {
            return mInsertedNum;
        }
    }
}
