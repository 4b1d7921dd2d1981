package com.sec.kidsplat.media.provider.sideloaded.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.sec.garririo.utils.KidsLog;

import java.io.File;
import java.io.IOException;

/**
 * Finds or builds MediaStore thumbnails for side-loaded files, and reads EXIF rotation for
 * bitmaps.
 */
public class ProviderThumbnailUtils {

    private static final String FILE = "file://";
    private static final String TAG = "SideLoadedProvider";

    private static final float ORIENTATION_ROTATE_90 = 90f;
    private static final float ORIENTATION_ROTATE_180 = 180f;
    private static final float ORIENTATION_ROTATE_270 = 270f;

    /**
     * Tries to create a thumbnail for the media item. First, searches the
     * Android MediaStore for an existing thumbnail. If no thumb is found, it
     * struggles to create one.
     *
     * @param type {"image", "video"}
     */
    public static String createThumbnail(String type, String source, Context mContext) {
        String thumbnail = null;
        String path = source;

        String videoID = null;
        String imageID = null;

        // Every path below queries through the context's resolver, so nothing can be done without
        // it.
        if (mContext == null)
        {
            KidsLog.e(TAG, "Context is null. Unable to create thumbnails.");
            return null;
        }

        // Type must not be null. Any value other than "video" or "image" skips both branches and
        // returns null.
        if (type.equals("video"))
        {
            String[] projection = {MediaStore.Video.Media._ID};
            String selection = MediaStore.Video.Media.DATA + " = ?";
            String[] selectionArgs = {path};

            try (Cursor cursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null))
            {
                if (cursor != null && cursor.moveToFirst())
                {
                    videoID = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                }
            }
            catch (Exception e)
            {
                KidsLog.d(TAG, e.getMessage());
            }

            // If the ID is null, then the filepath given is not in the media store. We need to force the
            // scanner to notice this file and update the media store so that this file can be thumbnailed.
            if (videoID == null && fileExists(path))
            {
                // The broadcast only queues the scan and returns, so the lookup right after it may
                // still find no row; the later steps then run with a null ID.
                sendBroadcastToAndroidScanFile(new File(path), mContext);
                try (Cursor cursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Video.Media.DATA + " = ?", selectionArgs, null))
                {
                    if (cursor != null && cursor.moveToFirst())
                    {
                        videoID = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    }
                }
                catch (Exception e)
                {
                    KidsLog.d(TAG, e.getMessage());
                }
            }

            String[] projections = {MediaStore.Video.Media.DATA};
            // When videoID is null this clause reads "video_id = null", which SQL never matches,
            // so the lookup below finds no row and bitmapPath stays null.
            String selections = MediaStore.Video.Thumbnails.VIDEO_ID + " = " + videoID;
            String bitmapPath = null;

            // Try to query the media store to find the thumbnail associated with the identified videoID.
            try (Cursor cursor = mContext.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projections, selections, null, null))
            {
                if (cursor != null && cursor.moveToFirst())
                {
                    // MediaStore DATA is the "_data" column in both the media and thumbnail
                    // tables, so the video constant reads the thumbnail's file path here.
                    bitmapPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                }
            }
            catch (Exception e)
            {
                KidsLog.d(TAG, e.getMessage());
            }

            // If the bitmapPath is not a valid file AND the videoID is valid. Try to generate thumb.
            if (!fileExists(bitmapPath) && videoID != null && !videoID.isEmpty())
            {
                ContentResolver crThumb = mContext.getContentResolver();
                // The _ID column holds integer row ids, so the string read from it parses here.
                int vid = Integer.parseInt(videoID);

                // Let's try to crate a thumb in the mediastore
                MediaStore.Video.Thumbnails.getThumbnail(crThumb, vid, MediaStore.Video.Thumbnails.MINI_KIND, null);

                // Query mediastore again for the newly created thumbnail based on the videoID
                try (Cursor cursor2 = mContext.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projections, selections, null, null))
                {
                    if (cursor2 != null && cursor2.moveToFirst())
                    {
                        bitmapPath = cursor2.getString(cursor2.getColumnIndex(MediaStore.Video.Media.DATA));
                    }
                }
                catch (RuntimeException e)
                {
                    KidsLog.e(TAG, "Unable to generate new thumbnail", e);
                }
                catch (Exception e)
                {
                    KidsLog.d(TAG, e.getMessage());
                }
            }

            KidsLog.e(TAG, "bitmap path is  " + bitmapPath);
            thumbnail = bitmapPath;
        }
        else if (type.equals("image"))
        {
            String[] selectionArgs = {path};
            String[] projection = {MediaStore.Images.Media._ID};

            // Try to query the media store to find the file
            try (Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.DATA + " =?", selectionArgs, null))
            {
                if (cursor != null && cursor.moveToFirst())
                {
                    imageID = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                }
            }
            catch (Exception e)
            {
                KidsLog.d(TAG, e.getMessage());
            }

            // Force a media scan for an existing but unindexed file, then look it up again
            if (imageID == null && fileExists(path))
            {
                sendBroadcastToAndroidScanFile(new File(path), mContext);
                try (Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.DATA + " =?", selectionArgs, null))
                {
                    if (cursor != null && cursor.moveToFirst())
                    {
                        imageID = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    }
                }
                catch (Exception e)
                {
                    KidsLog.d(TAG, e.getMessage());
                }
            }

            String[] projections = {MediaStore.Images.Media.DATA};
            // As with videos, a null imageID makes this clause "image_id = null", which matches
            // nothing and leaves bitmapPath null.
            String selections = MediaStore.Images.Thumbnails.IMAGE_ID + " = " + imageID;
            String bitmapPath = null;

            // Try to query the media store to find the thumbnail associated with the identified imageID.
            try (Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projections, selections, null, null))
            {
                if (cursor != null && cursor.moveToFirst())
                {
                    bitmapPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                }
            }
            catch (Exception e)
            {
                KidsLog.d(TAG, e.getMessage());
            }

            // If the bitmapPath is not a valid file AND the imageID is valid. Try to generate thumb.
            if (!fileExists(bitmapPath) && imageID != null && !imageID.isEmpty())
            {
                ContentResolver crThumb = mContext.getContentResolver();
                int vid = Integer.parseInt(imageID);

                // Let's try to crate a thumb in the mediastore
                MediaStore.Images.Thumbnails.getThumbnail(crThumb, vid, MediaStore.Images.Thumbnails.MINI_KIND, null);

                // Query mediastore again for the newly created thumbnail based on the imageID
                try (Cursor cursor2 = mContext.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projections, selections, null, null))
                {
                    if (cursor2 != null && cursor2.moveToFirst())
                    {
                        bitmapPath = cursor2.getString(cursor2.getColumnIndex(MediaStore.Images.Media.DATA));
                    }
                }
                catch (RuntimeException e)
                {
                    KidsLog.e(TAG, "Unable to generate new thumbnail", e);
                }
                catch (Exception e)
                {
                    KidsLog.d(TAG, e.getMessage());
                }
            }

            KidsLog.e(TAG, "bitmap path is  " + bitmapPath);
            thumbnail = bitmapPath;
        }

        // If we found a thumbnail, verify that it exists and remove it if false. (We already tried to recreate
        // it which will fail and we end up in the place.) We might as accept that thumb is gone and show everything
        // else.
        if (thumbnail != null && !fileExists(thumbnail))
        {
            KidsLog.w(TAG, "bitmap path doesn't exist: " + thumbnail);
            thumbnail = null;
        }

        return thumbnail;
    }

    /**
     * Verifies if a file exists. Strips FILE scheme if existing from the path
     * and verifies existance.
     *
     * @param filepath Path to file
     * @return true if exists
     */
    public static boolean fileExists(String filepath)
    {
        boolean result = false;
        String strippedpath = null;

        // A null path counts as missing, so callers can pass unchecked query results.
        if (filepath != null)
        {
            if (filepath.startsWith(FILE))
            {
                strippedpath = filepath.substring(FILE.length());
            }
            else
            {
                strippedpath = filepath;
            }

            File file = new File(strippedpath);
            result = file.exists();
        }

        return result;
    }

    /**
     * Returns 90, 180 or 270 for the matching EXIF orientation. Every other orientation value
     * returns 0, as does a file whose EXIF cannot be read.
     */
    public static float getRotateAngle(String bitmapPath)
    {
        float degrees = 0;

        ExifInterface exif = null;
        try
        {
            exif = new ExifInterface(bitmapPath);
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (rotation)
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = ORIENTATION_ROTATE_90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = ORIENTATION_ROTATE_180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = ORIENTATION_ROTATE_270;
                    break;
                default:
                    break;
            }
        }
        catch (IOException e)
        {
            KidsLog.e(TAG, "Unable to determine image orientation");
        }

        return degrees;
    }


    /**
     * Sends broadcast message to android to notify it to scan a given file.
     * Use this command to make sure that android index the new media file.
     */
    public static synchronized void sendBroadcastToAndroidScanFile(File file, Context mContext) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        intent.setData(contentUri);
        mContext.sendBroadcast(intent);
    }
}
