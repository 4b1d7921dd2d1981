/*
 * Produces thumbnail bitmaps for media items and albums for a memory-cached image loader. The base
 * loader calls getBitmap with an ImageToLoad. getBitmap takes an id, a MediaPath and a MIME type
 * from a MediaModel, or from an AlbumModel (its cover first). getMediaThumbnail then asks
 * MediaStore for a thumbnail and rotates it to the EXIF orientation read through the item's
 * content URI. One shared instance, sized by calculateCacheSize(0.3f), is built lazily by a holder
 * class.
 */
package com.sec.android.app.torverel.parentalcontrol.common.utils;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;

import com.sec.android.app.torverel.common.utils.ImageLoader;
import com.sec.garririo.domain.dto.parentalcontrol.AlbumCover;
import com.sec.garririo.domain.dto.parentalcontrol.AlbumModel;
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;
import com.sec.garririo.utils.KidsLog;
import com.sec.garririo.utils.MediaPath;

import java.io.IOException;

public class MediaImageLoader extends ImageLoader {
    private static final String TAG = MediaImageLoader.class.getSimpleName();
    private static final String VIDEO_FOLDER = "video";
    private static final String IMAGE_FOLDER = "image";
    private static final String EXTERNAL = "external";

    /**
     * Private so that only InstanceHolder creates the shared instance.
     */
    private MediaImageLoader(int maxMemoryCacheSize) {
        super(maxMemoryCacheSize);
    }

    /**
     * The holder class is initialized on the first call, and JVM class initialization makes that
     * creation happen once even across threads.
     */
    public static MediaImageLoader getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * Returns null when mimeType is null, when it starts with neither "video" nor "image", or when
     * MediaStore has no thumbnail. isMicroKind picks MICRO_KIND over MINI_KIND.
     */
    private Bitmap getMediaThumbnail(Context context,
                                     long originalId,
                                     MediaPath mediaPath,
                                     String mimeType,
                                     boolean isMicroKind) {
        Bitmap thumbBitmap = null;

        // Prefix match on the MIME type, so "video/mp4" takes this branch and "image/jpeg" the
        // next one.
        if (mimeType != null && mimeType.startsWith(VIDEO_FOLDER)) {
            thumbBitmap = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(),
                    originalId,
                    isMicroKind ? MediaStore.Images.Thumbnails.MICRO_KIND : MediaStore.Images.Thumbnails.MINI_KIND,
                    null);
        } else if (mimeType != null && mimeType.startsWith(IMAGE_FOLDER)) {
            thumbBitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(),
                    originalId,
                    isMicroKind ? MediaStore.Images.Thumbnails.MICRO_KIND : MediaStore.Images.Thumbnails.MINI_KIND,
                    null);
        }

        Uri uri = null;
        // Only a null MIME type triggers the path-based lookup in the Files collection.
        if (mimeType == null) {
            uri = getThumbnailUri(context, mediaPath);
        }

        if (thumbBitmap != null) {

            if (uri == null) {
                uri = getThumbnailUri(originalId, mimeType);
            }

            // Stays 0 for ORIENTATION_NORMAL, for a missing tag and for orientation values the
            // switch does not list.
            int rotation = 0;
            // try-with-resources closes the descriptor. A failure to open it is an IOException and
            // lands in the catch below.
            try (AssetFileDescriptor assetFileDescriptor = context.getContentResolver().openAssetFileDescriptor(uri , "r")) {
                ExifInterface exif = new ExifInterface(assetFileDescriptor.getFileDescriptor());
                switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                }
            } catch (IOException e) {
                // Rotation stays 0, so the thumbnail is returned unrotated rather than dropped.
                KidsLog.w(TAG, "Unable to determine image orientation");
            }

            Matrix matrix = new Matrix();
            matrix.setRotate(rotation);
            // Copies the whole bitmap through the rotation matrix. For 90 or 270 degrees the sides
            // swap, e.g. 320x240 becomes 240x320. Passing false turns off filtering.
            thumbBitmap = Bitmap.createBitmap(
                    thumbBitmap,
                    0,
                    0,
                    thumbBitmap.getWidth(),
                    thumbBitmap.getHeight(),
                    matrix,
                    false);
        }

        return thumbBitmap;
    }

    /**
     * Any MIME type not starting with "image" maps to the video collection.
     */
    private Uri getThumbnailUri(long id, String mimeType) {
        boolean isImageMimeType = mimeType.startsWith(IMAGE_FOLDER);

        Uri contentUri = isImageMimeType ?
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI :
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        return ContentUris.withAppendedId(contentUri, id);
    }

    /**
     * Finds the newest image or video row (media_type 1 or 3) on the "external" volume that
     * matches the display name, relative path and volume name. The row must have positive height
     * and width or a non-null resolution. Returns null when nothing matches.
     */
    private Uri getThumbnailUri(Context context, MediaPath mediaPath) {
        Uri thumbnailUri = null;
        final String[] columns = new String[] {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.MIME_TYPE,
        };
        String whereClause = "("
                + "_display_name = ?"
                + " AND relative_path = ?"
                + " AND volume_name = ?"
                + ") AND (" + "media_type=1 OR " + "media_type=3)"
                + " AND ((" + "height != 0"
                + " AND height > 0 "
                + " AND width != 0"
                + " AND width > 0 "
                + ") OR resolution IS NOT NULL)";
        // String.valueOf turns a null field into the text "null", so the query still gets three
        // non-null arguments.
        final String[] whereArgs = new String[] {
                String.valueOf(mediaPath.getDisplayName()),
                String.valueOf(mediaPath.getRelative()),
                String.valueOf(mediaPath.getVolume()),
        };
        // Newest modification first, so with several matching rows the first row is the latest.
        String orderBy = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC "; // get the latest one
        try (Cursor cursor = context.getContentResolver().query(
                MediaStore.Files.getContentUri(EXTERNAL), columns, whereClause, whereArgs, orderBy)) {
            // A null or empty cursor leaves thumbnailUri null.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                // Both columns are in the projection, so getColumnIndex finds them.
                long id = (cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)));
                String mimeType = (cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE)));
                thumbnailUri = getThumbnailUri(id, mimeType);
            }
        }

        return thumbnailUri;
    }

    /**
     * Called by the base loader. It returns null for ids of other types and after any error, so a
     * failed load shows no bitmap instead of crashing.
     */
    @Override
    protected Bitmap getBitmap(ImageToLoad imageToLoad) {
        Bitmap result = null;
        Context context = imageToLoad.mImageView.getContext();
        try {
            long originalId;
            MediaPath mediaPath;
            String mimeType;
            if (imageToLoad.mId instanceof MediaModel) {
                MediaModel media = (MediaModel) imageToLoad.mId;
                originalId = media.getOriginalId();
                mediaPath = media.getMediaPath();
                mimeType = media.getMimeType();
            } else if (imageToLoad.mId instanceof AlbumModel) {
                AlbumModel album = (AlbumModel) imageToLoad.mId;
                AlbumCover cover = album.getAlbumCover();
                // A set album cover supplies the id, path and type; otherwise the album's own
                // fields are used.
                if (cover != null) {
                    originalId = cover.getId();
                    mediaPath = cover.getMediaPath();
                    mimeType = cover.getMimeType();
                } else {
                    originalId = album.getOriginalId();
                    mediaPath = album.getMediaPath();
                    mimeType = album.getMimeType();
                }
            } else {
                return null;
            }

            // false requests MINI_KIND rather than MICRO_KIND.
            result = getMediaThumbnail(context,
                    originalId,
                    mediaPath,
                    mimeType,
                    false);
        } catch (OutOfMemoryError ex) {
            // Frees part of the memory cache before logging so later loads have room; result stays
            // null.
            freeCachePart();
            KidsLog.w(TAG, ex.getMessage());
        } catch (Throwable e) {
            // Catches every other Throwable, including runtime exceptions from MediaStore or EXIF
            // parsing.
            KidsLog.w(TAG, e.getMessage());
        }

        return result;
    }

    public void load(MediaModel media, ImageView imageView) {
        // Null media or view is ignored. An IllegalArgumentException from the base load is logged
        // rather than thrown.
        if (media == null || imageView == null) {
            return;
        }

        try{
            super.load(media, imageView);
        } catch (IllegalArgumentException e) {
            KidsLog.w(TAG, "Error loading media thumbnail: ", e);
        }
    }

    @Override
    public void unload(Object id) {
        // Passes String.valueOf(id) to the base, so a null id becomes the text "null".
        super.unload(String.valueOf(id));
    }

    private static class InstanceHolder {
        private static final MediaImageLoader sInstance = new MediaImageLoader(calculateCacheSize(0.3f));
    }
}
