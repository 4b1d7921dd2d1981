/*
 * Stores a new photo for one kid contact of the current user. executeUseCase takes the bitmap and
 * id from RequestData, looks up the current user id and calls updatePhoto, then reports success or
 * an error according to its boolean result.
 */
package com.sec.android.app.torverel.parentalcontrol.contacts.domain;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.data.parentalcontrol.ContactRepository;
import com.sec.android.app.torverel.profile.CurrentUserMgr;
import com.sec.garririo.domain.UseCase;

public class UpdateKidContactPhoto extends UseCase<UpdateKidContactPhoto.RequestData, UpdateKidContactPhoto.ResponseData> {
    private final ContactRepository mContactRepository;

    public UpdateKidContactPhoto(@NonNull ContactRepository contactRepository) {
        Preconditions.checkNotNull(contactRepository, "contactRepository cannot be null!");
        this.mContactRepository = contactRepository;
    }

    @Override
    protected void executeUseCase(RequestData requestData) {
        Bitmap bitmap = requestData.getBitmap();
        // A recycled bitmap is skipped just like a null one, and in that case neither onSuccess
        // nor onError is called.
        if (bitmap != null && !bitmap.isRecycled()) {
            int userId = CurrentUserMgr.getInstance().getCurrentUser().getId();
            if (this.mContactRepository.updatePhoto(userId, requestData.getId(), bitmap)) {
                getUseCaseCallback().onSuccess(new ResponseData());
            } else {
                getUseCaseCallback().onError(null);
            }
        }
    }

    public static final class RequestData implements UseCase.RequestData {
        private final long mId;
        private final Bitmap mBitmap;

        /**
         * The id is handed unchanged to updatePhoto as the contact id, and construction fails at
         * once if the bitmap is null.
         */
        public RequestData(long id, @NonNull Bitmap bitmap) {
            this.mId = id;
            Preconditions.checkNotNull(bitmap, "bitmap cannot be null!");
            this.mBitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return this.mBitmap;
        }

        public long getId() {
            return this.mId;
        }
    }

    public static final class ResponseData implements UseCase.ResponseData {
    }
}
