/*
 * Runs as a background intent service that removes database entries for sideloaded media files
 * that no longer exist on storage. On the scan action it optionally sleeps, initialises the
 * database manager and walks the local "albums" and "media" tables, checking each File_Path on
 * disk. Missing files are reported to the parental-control sideloaded provider through
 * fireAfterDeletedFromPC, which broadcasts each deletion, deletes thumbnails and then deletes or
 * marks the provider rows unavailable. Local rows are then cleared or deleted inside transactions
 * guarded by DatabaseManager.LOCK_DATABASE. The instance flag modified collects whether any step
 * changed data, so that one local broadcast is sent at the end of a scan.
 */
package com.sec.kidsplat.media.provider.sideloaded.mediascanner;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sec.kidsplat.media.provider.sideloaded.contract.internal.InternalContract;
import com.sec.kidsplat.media.provider.sideloaded.database.DatabaseManager;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.SideLoadedContract;
import com.sec.garririo.utils.KidsLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract;

@SuppressLint("Registered")
public class MediaScannerService extends IntentService {
    /**
     * Log tag shared by every message written by this service.
     */
    private static final String TAG = "SideloadedProvider";
    /**
     * Extra key read as a long and passed straight to Thread.sleep, so the delay is in
     * milliseconds; zero or a missing key means no wait.
     */
    static final String PARAM_WAIT_BEFORE_BEGINING = "START_DELAY";
    public static final String SCAN_SIDE_LOADED_MEDIA = "MediaScannerService.scan.sideLoaded.all";
    /**
     * Number of rows examined before the collected ids are flushed in one WHERE clause.
     */
    private static final int MAX_ITEMS_BY_BLOCK = 10;
    private static final String PROBLEM_WHILE_UPDATING_SIDE_LOADED_ITEM = "Problem while updating side loaded item.";


    /**
     * Static so that isRunning can be asked without a service instance; set at the start of
     * onHandleIntent and cleared when it returns.
     */
    private static boolean running = false;

    public MediaScannerService() {
        super("KidsPlat - SideloadedMediaScannerService");
    }

    /**
     * We check file exists in album table.
     */
    private void checkAlbumItems(Uri uri) {
        // Rows whose file is gone are not deleted here; deleteFromAlbumTable only sets their
        // media_id to null, and each missing path is also sent to the provider one by one.
        List<Long> ids = null;
        int count;
        int deletedCount = 0;
        long id;
        try (Cursor sideloadedCursor = DatabaseManager.getInstance().query(
                "albums",
                new String[]{
                        "_id",
                        "File_Path"
                },
                null,
                null,
                null,
                null,
                null)) {
            if (sideloadedCursor != null) {
                if (sideloadedCursor.moveToFirst()) {
                    ids = new ArrayList<>(sideloadedCursor.getCount());
                    // The counter is set once, outside the outer loop, so the first pass reads up
                    // to ten rows; after it reaches zero, each later pass of the outer loop
                    // handles the single current row before flushing.
                    count = MAX_ITEMS_BY_BLOCK;
                    do {
                        ids.clear();

                        do {
                            String filePath = sideloadedCursor.getString(1);
                            File f = new File(filePath);
                            id = sideloadedCursor.getLong(0);
                            // For each missing file the provider is told immediately by path, with
                            // thumbnails removed, before the local album row is updated in the
                            // block flush.
                            if (!f.exists()) {
                                fireAfterDeletedFromPC(getApplicationContext(), f.getPath(), true);
                                ids.add(id);
                            }
                        } while (--count > 0
                                && sideloadedCursor.moveToNext());

                        // An empty list would make createWhereInclusionClause return null, which
                        // would match every row, so the update runs only when ids were found.
                        if (ids.size() > 0) {
                            String filePathClause = createWhereInclusionClause("_id", ids, true);
                            deletedCount += deleteFromAlbumTable(getApplicationContext(), filePathClause);
                        }

                    } while (sideloadedCursor.moveToNext());
                }
            }
        } catch (Exception e) {
            // Any failure in the loop ends the album check early; rows already flushed stay
            // changed and the media check still runs.
            KidsLog.e(TAG, "Unable to scan data from URI: " + uri.toString(), e);
        } finally {
            // Runs even after an exception, so a partly finished album pass still triggers the
            // update broadcast in scanProvider.
            if (deletedCount > 0) {
                modified = true;
            }
        }
    }

    /**
     * We check file exists in media table.
     */
    private void checkMediaItems(Uri uri) {

        int count;
        long id, mediaId;
        List<Long> ids;
        List<Long> mediaIds;
        // Reads three columns: the local row id, the stored path and media_id, the key of the
        // matching row in the parental-control provider.
        try (Cursor sideloadedCursor = DatabaseManager.getInstance().query(
                "media",
                new String[]{
                        "_id",
                        "File_Path",
                        "media_id",
                },
                null,
                null,
                null,
                null,
                null)) {


            // An empty table or a failed move leaves both lists unset and the method returns
            // without changes.
            if (sideloadedCursor != null &&
                    sideloadedCursor.getCount() != 0 &&
                    sideloadedCursor.moveToFirst()) {
                ids = new ArrayList<>(sideloadedCursor.getCount());
                mediaIds = new ArrayList<>(sideloadedCursor.getCount());
                count = MAX_ITEMS_BY_BLOCK;

                do {
                    ids.clear();
                    mediaIds.clear();

                    do {
                        id = sideloadedCursor.getLong(0);
                        File f = new File(sideloadedCursor.getString(1));
                        if (!f.exists()) {

                            ids.add(id);
                            mediaId = sideloadedCursor.getLong(2);

                            mediaIds.add(mediaId);
                        }
                    } while (--count > 0
                            && sideloadedCursor.moveToNext());

                    // The collected media_id values are matched against the provider's _id column,
                    // so the provider rows for the missing files are deleted along with their
                    // thumbnails and each path is broadcast.
                    if (mediaIds.size() > 0) {
                        String filePathClause = createWhereInclusionClause("_id", mediaIds, true);
                        MediaScannerService.fireAfterDeletedFromPC(getApplicationContext(), filePathClause, null, true);
                        modified = true;
                    }
                    // Local rows are then deleted by their own _id, after the provider call, so a
                    // provider failure is only logged and does not keep the local deletion from
                    // running.
                    if (ids.size() > 0) {
                        String filePathClause = createWhereInclusionClause("_id", ids, true);
                        deleteFromExtraTable(getApplicationContext(), filePathClause);
                        modified = true;
                    }
                } while (sideloadedCursor.moveToNext());
            }
        } catch (Exception e) {
            KidsLog.e(TAG, "Unable to scan data from URI: " + uri.toString(), e);
        }

    }


    /**
     * Builds a SQL condition from the ids, or returns null when the collection is null or empty. A
     * single id gives "_id=5", or "_id='a'" for a String, whatever isInclusion says, and null if
     * that id is null. Several ids give a list, for example [3, 7, 9] gives "_id IN (3,7,9)", or
     * "_id NOT IN (3,7,9)" when isInclusion is false.
     */
    private static String createWhereInclusionClause(
            String columnName,
            Collection<?> ids,
            boolean isInclusion) {
        String whereClause = null;
        if (ids != null && ids.size() != 0) {
            if (ids.size() == 1) {
                Object id = ids.iterator().next();
                if (id != null) {
                    final StringBuilder builder;
                    if (id instanceof String) {
                        builder = new StringBuilder(columnName);
                        builder.append("='");
                        builder.append(id);
                        builder.append("'");
                    } else {
                        builder = new StringBuilder(columnName);
                        builder.append("=");
                        builder.append(id);
                    }
                    whereClause = builder.toString();
                }
            } else {
                // The initial capacity is only a size hint; the builder grows if the ids are
                // longer.
                final StringBuilder builder = new StringBuilder(columnName.length() + 11 + ids.size() * 2);
                builder.append(columnName);
                if (isInclusion)
                    builder.append(" IN (");
                else
                    builder.append(" NOT IN (");
                Iterator<?> iterator = ids.iterator();
                // The first element is written as is; only the following elements are checked for
                // null and quoted when they are Strings.
                builder.append(iterator.next());
                while (iterator.hasNext()) {
                    builder.append(',');
                    Object id = iterator.next();
                    if (id != null) {
                        if (id instanceof String) {
                            builder.append('\'').append(id).append('\'');
                            continue;
                        }
                        builder.append(id);
                    }
                }
                builder.append(')');
                whereClause = builder.toString();
            }
        }
        return whereClause;
    }

    /**
     * Method to delete media from extra table of sideloaded.
     */
    private static void deleteFromExtraTable(Context ctx, String whereClause) {
        int count = 0;
        // Holding the shared lock for the whole transaction keeps other holders of LOCK_DATABASE
        // from interleaving writes with this delete.
        synchronized (DatabaseManager.LOCK_DATABASE) {
            DatabaseManager.getInstance().beginTransaction();
            try {
                count = DatabaseManager.getInstance().delete(
                        "media",
                        whereClause,
                        null);
                DatabaseManager.getInstance().setTransactionSuccessful();

            } catch (IllegalStateException e) {
                // An IllegalStateException from the database is rethrown as SQLException;
                // endTransaction still runs first, and since setTransactionSuccessful was not
                // reached the delete is rolled back.
                throw new SQLException(PROBLEM_WHILE_UPDATING_SIDE_LOADED_ITEM, e);
            } finally {
                DatabaseManager.getInstance().endTransaction();
            }
        }

        // Observers are notified only when rows were actually removed, which avoids needless
        // reloads.
        if (count > 0) {
            KidsLog.d(TAG, "Media removed from sideloaded extra table: " + count);
            notifyExtraTableUpdated(ctx);
        }
    }

    private static void notifyExtraTableUpdated(Context ctx) {
        // Notifies observers of the local sideloaded URI, which is used for both album and media
        // table changes.
        ctx.getContentResolver().notifyChange(InternalContract.SIDELOADED_CONTENT_URI, null);
    }

    /**
     * Keeps the album rows and clears their media_id link, returning how many rows changed so
     * checkAlbumItems can decide whether the scan modified data.
     */
    private static int deleteFromAlbumTable(Context ctx, String whereClause) {
        int count = 0;
        synchronized (DatabaseManager.LOCK_DATABASE) {
            DatabaseManager.getInstance().beginTransaction();
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("media_id", (String) null);
                count = DatabaseManager.getInstance().update(
                        "albums",
                        contentValues,
                        whereClause,
                        null);
                DatabaseManager.getInstance().setTransactionSuccessful();

            } catch (IllegalStateException e) {
                throw new SQLException(PROBLEM_WHILE_UPDATING_SIDE_LOADED_ITEM, e);
            } finally {
                DatabaseManager.getInstance().endTransaction();
            }
        }

        if (count > 0) {
            KidsLog.d(TAG, "Media removed from sideloaded extra table: " + count);
            notifyExtraTableUpdated(ctx);
        }
        return count;
    }

    private static final String FILE = "file://";

    /**
     * Queries the parental-control provider for rows matching the selection, broadcasts a deletion
     * for every matched path and, when deleteInSideloaded is true, deletes each existing thumbnail
     * file. It then deletes those provider rows, or, when deleteInSideloaded is false, sets their
     * available column to false and marks the matching local media rows unavailable too. Returns
     * the number of provider rows affected, or 0 if the query found nothing or failed.
     */
    public static int fireAfterDeletedFromPC(Context ctx,
                                             String whereClause,
                                             String[] selectionArgs,
                                             boolean deleteInSideloaded) {
        int deleteSideLoadedCount = 0;
        ArrayList<Long> ids = null;

        KidsLog.d(TAG, "Removing media files from db. Where clause:" + whereClause);
        try (Cursor cursor = ctx.getContentResolver().query(
                ProviderContract.SideLoadedContract.CONTENT_URI,
                new String[]{
                        "_id",
                        "File_Path",
                        "thumbnail",
                        "Media_Type"
                },
                whereClause,
                selectionArgs,
                null)) {
            // A null cursor or an empty result returns 0 before any broadcast, delete or update is
            // made.
            if (cursor == null) {
                KidsLog.w(TAG, "No media file removed from sideloaded.");
                return deleteSideLoadedCount;
            } else if (cursor.getCount() == 0
                    || !cursor.moveToFirst()) {
                cursor.close();
                KidsLog.w(TAG, "Unable to remove media files from sideloaded: Selection: " + whereClause);
                return deleteSideLoadedCount;
            }
            ids = new ArrayList<>(cursor.getCount());
            do {

                long id = cursor.getLong(0);
                String filePath = cursor.getString(1);
                String mediaType = cursor.getString(3);
                // Album rows are still broadcast and may lose their thumbnail, but their ids are
                // left out of the later local availability update.
                if (!"album".equals(mediaType)) {
                    ids.add(id);
                }

                // Thumbnails are removed from disk only for a real delete; marking rows
                // unavailable keeps them.
                if (deleteInSideloaded && !cursor.isNull(2)) {
                    String thumbnailPath = cursor.getString(2);
                    if (thumbnailPath.startsWith(FILE)) {
                        thumbnailPath = thumbnailPath.substring(FILE.length());
                    }
                    File file = new File(thumbnailPath);
                    if (file.exists()) {
                        KidsLog.d(TAG, "Thumbnail file deleted: " + file.getPath());
                        // A failed file delete is only logged and does not stop the loop or the
                        // row removal.
                        if (!file.delete()) {
                            KidsLog.d(TAG, "Failed deleting file " + file.getPath());
                        }

                    }
                }
                // Sent for every matched row, album rows included, before the provider rows are
                // changed.
                notifyMediaDeletedToParentalControl(ctx, filePath);

            } while (cursor.moveToNext());
        } catch (Exception e) {
            KidsLog.e(TAG, "Unable to query Parental control's sideloaded provider", e);
            // A failure while reading the cursor returns 0 without touching the provider rows,
            // even if some broadcasts were already sent.
            return deleteSideLoadedCount;
        }

        // Both branches run with the same selection as the query, so they act on the same rows
        // that were just broadcast.
        if (deleteInSideloaded) {
            try {
                deleteSideLoadedCount = ctx.getContentResolver().delete(
                        ProviderContract.SideLoadedContract.CONTENT_URI,
                        whereClause,
                        selectionArgs);
            } catch (Exception e) {
                KidsLog.e(TAG, "Unexpected exception has been thrown while deleting files from Sideloaded..", e);
            }
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("available", Boolean.FALSE);
            try {
                deleteSideLoadedCount = ctx.getContentResolver().update(
                        ProviderContract.SideLoadedContract.CONTENT_URI,
                        contentValues,
                        whereClause,
                        selectionArgs);
            } catch (Exception e) {
                KidsLog.e(TAG, "Unexpected exception has been thrown while deleting files from Sideloaded..", e);
            }
        }

        // A zero count is only logged; no notification is sent and the local table is left as is.
        if (deleteSideLoadedCount <= 0) {
            if (whereClause != null) {
                KidsLog.d(TAG, "Unable to update entries on Parental Control. where: " + whereClause);
            } else {
                KidsLog.d(TAG, "Unable to update entries on Parental Control.");
            }

        } else {
            // Only when rows were marked unavailable are the local media rows updated, matched by
            // media_id against the collected provider ids.
            if (!deleteInSideloaded && ids.size() > 0) {
                updateExtraDataAvabiality(ctx, ids, false);
            }
            ctx.getContentResolver().notifyChange(ProviderContract.SideLoadedContract.CONTENT_URI, null);
        }
        return deleteSideLoadedCount;
    }

    /**
     * Reads the static flag without synchronisation, so a caller may briefly see an old value.
     */
    public static boolean isRunning() {
        return running;
    }

    /**
     * Sets available to the given value only on rows currently holding the opposite value; for
     * available false the extra condition is "available = 'false' negated", giving "available =
     * 'true'".
     */
    private static int updateExtraDataAvabiality(Context ctx, List<Long> ids, boolean available) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("available", available);
        return updateExtraTable(ctx,
                ids,
                contentValues,
                "available" + " = '" + (!available) + "'");

    }

    /**
     * Runs a single update on the local media table in a transaction under the shared lock,
     * returning the changed row count and notifying observers when it is above zero.
     */
    private static int updateExtraTable(Context ctx,
                                        ContentValues values,
                                        String whereClause,
                                        String[] selectionArgs) {
        int count = 0;
        synchronized (DatabaseManager.LOCK_DATABASE) {
            DatabaseManager.getInstance().beginTransaction();
            try {
                count = DatabaseManager.getInstance().update(
                        "media",
                        values,
                        whereClause,
                        selectionArgs);
                DatabaseManager.getInstance().setTransactionSuccessful();

            } catch (IllegalStateException e) {
                throw new SQLException(PROBLEM_WHILE_UPDATING_SIDE_LOADED_ITEM, e);
            } finally {
                DatabaseManager.getInstance().endTransaction();
            }
        }

        if (count > 0) {

            KidsLog.d(TAG, "Media update oinsideloaded extra table: " + count);

            notifyExtraTableUpdated(ctx);
        }
        return count;
    }

    /**
     * Restricts the update to rows whose media_id is in ids, combined with the optional extra
     * condition; for ids [4, 8] and "available = 'true'" the clause is "(media_id IN (4,8) ) AND
     * (available = 'true')". An empty list returns 0 without touching the table.
     */
    private static int updateExtraTable(Context ctx,
                                        List<Long> ids,
                                        ContentValues contentValues,
                                        String whereClause) {
        int count = 0;
        if (ids.size() > 0) {
            String filePathClause = createWhereInclusionClause("media_id", ids, true);
            if (whereClause != null
                    && whereClause.length() != 0) {
                filePathClause = "(" + filePathClause + " ) AND  (" + whereClause + ")";
            }
            count = updateExtraTable(ctx, contentValues, filePathClause, null);
        } else {
            return count;
        }
        return count;
    }

    /**
     * Synchronized so two scans on the same instance cannot reset and read modified at the same
     * time. Albums are checked before media, and a single local broadcast is sent only when either
     * step changed data.
     */
    private synchronized void scanProvider(Uri uri) {
        try {
            // Reset before each scan, because the field keeps its value on the service instance
            // between intents.
            modified = false;
            checkAlbumItems(uri);
            checkMediaItems(uri);

            if (modified) {

                Intent intent = new Intent();
                intent.setAction("ACTION_TABLE_UPDATED_SIDELOADED");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }
        } catch (RuntimeException e) {
            KidsLog.e(TAG, "Error on scanning provider", e);
        }
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        running = true;

        // Only the scan action starts any work; other actions just log, reset running and return.
        String action = intent.getAction();
        KidsLog.d(TAG, "intent received, action = " + action);
        Uri scannedUri = null;

        boolean scanNeeded = false;
        long waitBeforeBeginning = 0;
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (bundle.containsKey(PARAM_WAIT_BEFORE_BEGINING)) {
                waitBeforeBeginning = bundle.getLong(PARAM_WAIT_BEFORE_BEGINING);
            }
        }
        if (action.equals(SCAN_SIDE_LOADED_MEDIA)) {
            scanNeeded = true;
            scannedUri = ProviderContract.SideLoadedContract.CONTENT_URI;
        }

        if (scanNeeded) {
            KidsLog.d(TAG, "Scanning side loaded media");

            if (!running) {
                running = true;
            }

            // The optional delay runs on the worker thread; an interruption only cuts it short and
            // the scan goes on.
            if (waitBeforeBeginning > 0) {
                try {
                    Thread.sleep(waitBeforeBeginning);
                } catch (InterruptedException e) {
                    KidsLog.d(TAG, "Thread interruption exception.");
                }
            }

            try {
                // The database manager is initialised before every scan, since the check methods
                // read it through getInstance.
                DatabaseManager.init(getApplication().getApplicationContext());
                scanProvider(scannedUri);
            } finally {
                running = false;
            }
        }
        running = false;
        KidsLog.d(TAG, "Finished scanning media");
    }

    /**
     * Set by the album and media checks during scanProvider and read once at its end.
     */
    private boolean modified;

    /**
     * The broadcast carries the file path under the FILE_PATH extra, and receivers must hold the
     * named permission to get it.
     */
    public static void notifyMediaDeletedToParentalControl(Context context, String filePath) {
        Intent intent = new Intent("com.sec.kidsplat.mediaprovider.sideloaded.intent.action.MEDIA_DELETED");
        intent.putExtra("FILE_PATH", filePath);
        context.sendBroadcast(intent, "com.samsung.torverel.mediaprovider.SIDELOADED_PERMISSION");
    }

    /**
     * Matches provider rows by exact path using a bound argument, so the path is never inserted
     * into the SQL text.
     */
    private static void fireAfterDeletedFromPC(Context ctx, String filePath, boolean removeThumbnails) {
        fireAfterDeletedFromPC(ctx, "File_Path" + "=?", new String[]{filePath}, removeThumbnails);

    }

}
