/*
 * Turns MediaPath values (display name, relative path, volume) into album names, folder labels, a
 * combined key and MediaStore content URIs. getMediaUri looks up the Files table by all three
 * fields and picks the images or video collection by MIME prefix. getFolderString joins the
 * localized label from getVolumeString with the relative path. The SD card helpers search
 * StorageManager volumes whose SemSystem subsystem is "sd".
 */
package com.sec.android.app.torverel.common.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.MediaStore;

import com.sec.android.app.torverel.R;
import com.sec.garririo.utils.KidsLog;
import com.sec.garririo.utils.MediaPath;

import java.util.Iterator;
import com.samsung.android.compat.SemSystem;

public class MediaPathUtils {

    private static final String TAG = MediaPathUtils.class.getSimpleName();

    /**
     * Returned as the album name whenever no name can be derived.
     */
    public static final String DEFAULT_DISPLAY_NAME = "0";
    public static final String EXTERNAL_DEFAULT_VOLUME_NAME = "external_primary";
    private static final String MEDIA_TYPE_IMAGE = "image/";
    private static final String MEDIA_TYPE_VIDEO = "video/";

    public static String getAlbumName(MediaPath mediaPath) {
        if (mediaPath == null) {
            return DEFAULT_DISPLAY_NAME;
        }

        final String relative = mediaPath.getRelative();
        // With no relative path, the display name serves as the album only on the primary external
        // volume.
        if (relative == null) {
            return EXTERNAL_DEFAULT_VOLUME_NAME.equals(mediaPath.getVolume()) ? mediaPath.getDisplayName() : DEFAULT_DISPLAY_NAME;
        } else {
            // Drops the last character, which is taken to be a trailing slash, then keeps the text
            // after the final "/". For example, "DCIM/Camera/" becomes "DCIM/Camera" and then
            // "Camera". "Pictures/" gives "Pictures", and "/" leaves "", which maps to "0".
            final String noSlashRelative = relative.substring(0, relative.length() - 1);
            return noSlashRelative.length() == 0 ? DEFAULT_DISPLAY_NAME : noSlashRelative.substring(noSlashRelative.lastIndexOf("/") + 1);
        }
    }

    public static String getFileName(String nameWithExtension) {
        if (nameWithExtension == null) {
            return null;
        }

        // Cuts at the last dot only: "a.b.jpg" gives "a.b", ".nomedia" gives "", and a name with
        // no dot is returned unchanged.
        int extensionIdx = nameWithExtension.lastIndexOf('.');
        return extensionIdx == -1 ? nameWithExtension : nameWithExtension.substring(0, extensionIdx);
    }

    public static String getFolderString(Context context, MediaPath mediaPath) {
        try {
            String relativePath = mediaPath.getRelative();
            // Strips one trailing slash. For example, volume "external_primary" with
            // "DCIM/Camera/" gives "/<internal storage label>/DCIM/Camera".
            if (relativePath.lastIndexOf("/") == relativePath.length() - 1) {
                relativePath = relativePath.substring(0, relativePath.length() - 1);
            }
            return "/" + getVolumeString(context, mediaPath.getVolume()) + "/" + relativePath;
        } catch (NullPointerException e) {
            return "";
        }
    }

    public static String getFullPath(MediaPath mediaPath) {
        if (mediaPath == null) {
            return null;
        }

        // Joins the fields with colons, in the order name, relative, volume. Null fields appear as
        // the text "null".
        return mediaPath.getDisplayName() + ":" + mediaPath.getRelative() + ":" + mediaPath.getVolume();
    }

    public static Uri getMediaUri(Context context, MediaPath mediaPath) {
        if (mediaPath == null) {
            return null;
        }

        long id = -1;
        String mimeType = null;
        final String selection = MediaStore.Files.FileColumns.DISPLAY_NAME + " =? AND " + MediaStore.Files.FileColumns.RELATIVE_PATH + " =? AND " + MediaStore.Files.FileColumns.VOLUME_NAME + " =?";
        // All three values must match exactly. Only the first matching row is used.
        final String[] selectionArgs = new String[]{mediaPath.getDisplayName(), mediaPath.getRelative(), mediaPath.getVolume()};

        try (Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL), new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.MIME_TYPE}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
            }
        } catch (IllegalArgumentException e) {
            KidsLog.w(TAG, e.getMessage());
            return null;
        }

        // A null cursor, no matching row, a non-positive id or a missing MIME type all give null.
        if (id <= 0 || mimeType == null || mimeType.isEmpty()) {
            return null;
        }

        if (mimeType.startsWith(MEDIA_TYPE_IMAGE)) {
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        } else if (mimeType.startsWith(MEDIA_TYPE_VIDEO)) {
            return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
        } else {
            return null;
        }
    }

    /**
     * Returns the path of the first volume whose subsystem is "sd". It returns "" when there is no
     * StorageManager or no such volume.
     */
    public static String getSDCardPath(Context context) {
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        String path = "";

        if (sm != null) {
            Iterator<StorageVolume> iterator = sm.getStorageVolumes().iterator();
            while (iterator.hasNext()) {
                StorageVolume item = iterator.next();
                if ("sd".equals(SemSystem.semGetSubSystem(item))) {
                    path = SemSystem.semGetPath(item);
                    break;
                }
            }
        }

        KidsLog.d(TAG, "getSDCardPath : " + path);
        return path;
    }

    public static String getSDCardVolumeName(Context context) {
        // Lowercases the path and keeps the last segment. For example, "/storage/ABCD-1234" gives
        // "abcd-1234", and an empty path gives "".
        String path = getSDCardPath(context).toLowerCase();
        return path.substring(path.lastIndexOf("/") + 1);
    }

    public static String getVolumeString(Context context, String volume) {
        int resId;
        // "external_primary" maps to the internal storage label, any other non-empty volume to the
        // SD card label, and null or empty to "".
        if (EXTERNAL_DEFAULT_VOLUME_NAME.equals(volume)) {
            resId = R.string.internal_storage;
        } else if (volume != null && !volume.isEmpty()) {
            resId = R.string.sdcard;
        } else {
            return "";
        }

        return context.getString(resId);
    }
}
