package com.sec.android.app.torverel.data.parentalcontrol;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.util.Preconditions;

import com.sec.android.app.torverel.common.utils.BitmapUtils;
import com.sec.garririo.data.contract.ProviderContract;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.dto.parentalcontrol.ContactKid;
import com.sec.garririo.utils.KidsLog;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Concrete implementation for all contact related methods. It separates the source of contact
 * data whether from a local data source.
 * <p>
 * A repository is a class that abstracts access to data sources and provides the data from them.
 * Here only the local DB is used.
 */
public class ContactRepository {
    private final String TAG = ContactRepository.class.getSimpleName();
    /**
     * Photo URIs take the form photo/<kidId>/<contactId>, and profile URIs take profile/<kidId>.
     * For example, kid 3 and contact 42 give .../photo/3/42.
     */
    public static final Uri CONTACT_PHOTO_URI = Uri.withAppendedPath(ProviderContract.KidContactContract.CONTENT_URI,
            "photo");
    public static final Uri CONTACT_PROFILE_URI = Uri.withAppendedPath(ProviderContract.KidContactContract.CONTENT_URI,
            "profile");

    private final ContactRoomLocalSource mLocalDataSource;

    /**
     * Default constructor.
     *
     * @param localDataSource kid local data source
     */
    public ContactRepository(@NonNull ContactRoomLocalSource localDataSource) {
        Preconditions.checkNotNull(localDataSource);
        mLocalDataSource = localDataSource;
    }

    /**
     * Writes the bitmap as PNG to the given URI, opened read-write and truncated. Every failure is
     * logged and reported as false, never thrown.
     */
    private boolean writeBytes(Uri uri, Bitmap thumbnail) {
        ContentResolver resolver = AndroidDevice.getInstance().getContext().getContentResolver();
        AssetFileDescriptor afd;
        try  {
            afd = resolver.openAssetFileDescriptor(uri, "rwt");
        } catch (FileNotFoundException e) {
            KidsLog.w(TAG, e.getMessage());
            return false;
        }

        // The resolver can return null instead of throwing, and that is treated as a failed write.
        if (afd == null) {
            return false;
        }

        // try-with-resources closes the stream even when compressing or writing throws.
        try (FileOutputStream os = afd.createOutputStream()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // Photos smaller than 100x100 are scaled up before being stored
            if (thumbnail.getHeight() >= 100 && thumbnail.getWidth() >= 100) {
                // Quality 100 has no effect for PNG, which is lossless.
                thumbnail.compress(Bitmap.CompressFormat.PNG, 100, buffer);
            } else {
                // Both sides are set to exactly 100, so a small photo loses its aspect ratio. For
                // example, 50x80 becomes 100x100, and 100x40 also lands here because one short
                // side is enough.
                Bitmap scaledThumbnail = Bitmap.createScaledBitmap(thumbnail, 100, 100, true);
                scaledThumbnail.compress(Bitmap.CompressFormat.PNG, 100, buffer);
                // In this branch at least one side differs from 100, so the scaled bitmap is a new
                // one. Recycling it leaves the caller's bitmap untouched.
                scaledThumbnail.recycle();
            }
            // The whole PNG is buffered first, so nothing reaches the stream if compression
            // throws.
            os.write(buffer.toByteArray());
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Counts the number of contacts of the given kid in the contact database table.
     *
     * @param kidId an integer ID value of application user
     * @return integer - the number of rows in the table
     */
    public int count(int kidId) {
        return mLocalDataSource.count(kidId);
    }

    /**
     * Deletes the kid contacts from the contact database table.
     *
     * @param kidId an integer ID value of application user
     * @return the number of rows affected
     */
    public int deleteContacts(int kidId) {
        // Deletes everything under profile/<kidId> first. Photo errors are only logged, so the row
        // delete always runs.
        deletePhoto(Uri.withAppendedPath(CONTACT_PROFILE_URI, String.valueOf(kidId)));
        return mLocalDataSource.deleteContacts(kidId);
    }

    /**
     * Deletes the kid contacts from the contact database table.
     *
     * @param contactIds {@link Long} list - contact ID value list
     * @return the number of rows affected
     */
    public int deleteContacts(List<Long> contactIds) {
        for (long id : contactIds) {
            // Photos are removed one by one before the rows. A failed photo delete is logged and
            // does not stop the loop.
            deletePhoto(Uri.withAppendedPath(CONTACT_PHOTO_URI, String.valueOf(id)));
        }
        return mLocalDataSource.deleteContacts(contactIds);
    }

    /**
     * Delete photo.
     *
     * @param kidId an integer ID value of kid whose photo is deleted
     */
    public void deletePhoto(int kidId) {
        deletePhoto(Uri.withAppendedPath(CONTACT_PROFILE_URI, String.valueOf(kidId)));
    }

    private void deletePhoto(Uri folderUri) {
        try {
            // Any provider exception is logged and dropped, so callers never learn whether a photo
            // existed.
            AndroidDevice.getInstance().getContext().getContentResolver().delete(folderUri, null, null);
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
    }

    /**
     * Gets the list of contacts from the contact database table
     * for the given kid ID.
     *
     * @param kidId an integer ID value of kid
     * @return list of contact data, or null on failure
     */
    @Nullable
    public List<ContactKid> getContacts(int kidId) {
        return mLocalDataSource.getContacts(kidId);
    }

    /**
     * Gets the list of contacts from the contact database table
     * for the given contact IDs.
     *
     * @param contactIds contact ID value list
     * @return list of contact data, or null on failure
     */
    @Nullable
    public List<ContactKid> getContacts(List<Long> contactIds) {
        return mLocalDataSource.getContacts(contactIds);
    }

    /**
     * Gets the photo of a kid's contact.
     */
    public Bitmap getPhoto(int kidId, long contactId) {
        // Same path that updatePhoto writes to. For example, kid 3 and contact 42 read
        // .../photo/3/42.
        Uri folderUri = ContentUris.withAppendedId(Uri.withAppendedPath(CONTACT_PHOTO_URI, String.valueOf(kidId)), contactId);
        try {
            // Decode failures are logged and return null instead of a bitmap.
            return BitmapUtils.decodeBitmap(AndroidDevice.getInstance().getContext(), folderUri.toString(), 0);
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Stores the kid's contacts into the contact database table.
     *
     * @param contacts {@link ContactKid} - contact entity list
     * @return the new row IDs of the inserted items
     */
    @Nullable
    public List<Long> insertAll(final List<ContactKid> contacts) {
        return mLocalDataSource.insertAll(contacts);
    }

    /**
     * Updates the kid contact in the contact database table.
     *
     * @param contactKid {@link ContactKid} - contact entity object
     * @return the number of rows affected
     */
    public int updateContact(final ContactKid contactKid) {
        return mLocalDataSource.updateContact(contactKid);
    }

    /**
     * Updates the kid contact list in the contact database table.
     *
     * @param contacts list of {@link ContactKid} - contact entity list
     * @return the number of rows affected
     */
    public int updateContacts(final List<ContactKid> contacts) {
        return mLocalDataSource.updateContacts(contacts);
    }

    /**
     * Updates contact photo.
     *
     * @param kidId an integer ID value of kid
     * @param contactId contact id to set photo
     * @param thumbnail bitmap to set
     * @return true if success, false otherwise
     */
    public boolean updatePhoto(int kidId, long contactId, Bitmap thumbnail) {
        Uri folderUri = ContentUris.withAppendedId(Uri.withAppendedPath(CONTACT_PHOTO_URI, String.valueOf(kidId)), contactId);
        // The URI is built before this check, but a null thumbnail returns false without touching
        // the provider.
        if (thumbnail == null) {
            return false;
        }
        return writeBytes(folderUri, thumbnail);
    }
}
