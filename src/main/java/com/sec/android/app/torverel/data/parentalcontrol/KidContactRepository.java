/*
 * Reads and writes a contact's display photo, addressed as the contact URI of
 * ProviderContract.ContactContract followed by the contact ID and the display photo path segment.
 * getPhoto decodes the stored image through BitmapUtils and returns null on failure. updatePhoto
 * encodes the bitmap as PNG, resizing it to 100 by 100 when either side is below 100 pixels, and
 * writes the bytes through a file descriptor opened for read and write.
 */
package com.sec.android.app.torverel.data.parentalcontrol;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.common.utils.BitmapUtils;
import com.sec.garririo.data.BaseRepository;
import com.sec.garririo.data.contract.ProviderContract;
import com.sec.garririo.data.pref.IBasePreferencesHelper;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.BaseDataSource;
import com.sec.garririo.utils.KidsLog;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * KidContactRepository calls the source of data to provide data
 */
public class KidContactRepository extends BaseRepository {

    private final String TAG = KidContactRepository.class.getSimpleName();

    public KidContactRepository(@NonNull final BaseDataSource baseLocalDataSource,
                                @NonNull final BaseDataSource baseRemoteDataSource,
                                @NonNull final IBasePreferencesHelper iBasePreferencesHelper) {
        super(baseLocalDataSource, baseRemoteDataSource);
    }

    /**
     * Returns true only after all bytes are written. A missing file, a null descriptor or any
     * exception during encoding or writing gives false.
     */
    private boolean writeBytes(Uri uri, Bitmap bitmap) {
        AssetFileDescriptor descriptor;
        try {
            descriptor = AndroidDevice.getInstance().getContext().getContentResolver().
                    openAssetFileDescriptor(uri, "rw");
        } catch (FileNotFoundException e) {
            KidsLog.d(TAG, e.getMessage());
            return false;
        }
        if (descriptor == null) {
            return false;
        }
        try (FileOutputStream os = descriptor.createOutputStream()) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Example: a 150 by 80 bitmap fails the height test and becomes 100 by 100, so its
            // aspect ratio is not kept. A 200 by 300 bitmap is written at its own size. Only the
            // scaled copy is recycled, never the caller's bitmap.
            if (bitmap.getHeight() >= 100 && bitmap.getWidth() >= 100) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            } else {
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                scaledBitmap.recycle();
            }
            byte[] recordByte = byteArrayOutputStream.toByteArray();
            os.write(recordByte);
            return true;
        } catch (Exception e) {
            KidsLog.d(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * Passes 0 as the last argument to decodeBitmap, and returns null when building the URI or
     * decoding throws.
     */
    public Bitmap getPhoto(long id) {
        Bitmap bitmap = null;
        try {
            Uri uri = ContentUris.withAppendedId(ProviderContract.ContactContract.CONTENT_URI, id);
            uri = Uri.withAppendedPath(uri, Contacts.Photo.DISPLAY_PHOTO);
            Context context = AndroidDevice.getInstance().getContext();
            bitmap = BitmapUtils.decodeBitmap(context, uri.toString(), 0);
        } catch (Exception e) {
            KidsLog.d(TAG, e.getMessage());
        }
        return bitmap;
    }

    public boolean updatePhoto(long id, Bitmap photo) {
        boolean result = false;
        Uri uri = ContentUris.withAppendedId(ProviderContract.ContactContract.CONTENT_URI, id);
        uri = Uri.withAppendedPath(uri, Contacts.Photo.DISPLAY_PHOTO);

        // A null photo is not written and gives false.
        if (photo != null) {
            result = writeBytes(uri, photo);
        }
        return result;
    }

}
