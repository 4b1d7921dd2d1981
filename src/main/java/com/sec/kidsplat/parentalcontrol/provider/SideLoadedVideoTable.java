/*
 * Handles the video rows of the MediaSideLoaded table. Every insert stamps Media_Type as video,
 * available as true, and kid_id from the URI's kid_id parameter or else the current user. Delete
 * and update add a video-type filter, an optional row id and a kid_id filter to the caller's
 * selection. Query first refreshes a snapshot of MediaStore's videos in tempVideos and inner-joins
 * it on originalId, so only entries whose source video is still in MediaStore come back. The
 * static block registers video and video/# in the shared matcher, which these methods use to tell
 * list URIs from item URIs.
 */
package com.sec.kidsplat.parentalcontrol.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Video.VideoColumns;

import com.sec.garririo.utils.KidsLog;

public class SideLoadedVideoTable extends SideLoadedTable {

    private static final String TAG = SideLoadedVideoTable.class.getSimpleName();

    /**
     * Scratch table in the same database, refilled on every query call. It is created without
     * TEMPORARY, so it persists between calls.
     */
    private static final String TEMP_VIDEOS = "tempVideos";

    static {
        // Item URIs end in an id that # restricts to digits, so the id that delete, update and
        // query paste into SQL for ID_MATCHER is numeric.
        sURIMatcher.addURI("com.sec.kidsplat.parentalcontrol.provider.v2", VIDEO_PATH, LIST_MATCHER);
        sURIMatcher.addURI("com.sec.kidsplat.parentalcontrol.provider.v2", VIDEO_PATH + "/#", ID_MATCHER);
    }

    /**
     * Inserts all values in one transaction and returns how many got a positive row id. A row the
     * database rejects makes db.insert return -1 and is simply not counted; for example, three
     * values with one missing the NOT NULL File_Path give 2. An exception, such as one from
     * checkColumns, ends the loop, rolls back every row and returns -1.
     */
    public static int bulkInsert(Uri uri, ContentValues[] values, SQLiteDatabase db, Context context) {
        int noInserted = 0;
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                checkColumns(value);
                // These keys are stamped after checkColumns, so the caller's values need not
                // contain them.
                String kidId = uri.getQueryParameter("kid_id");
                value.put("kid_id", kidId != null ? kidId : getCurrentUser(context));
                value.put("Media_Type",
                        MEDIATYPE_VIDEO);
                value.put("available",
                        Boolean.toString(true));
                long _id = db.insert(TABLE_NAME, null, value);
                if (_id > 0) {
                    noInserted++;
                }
            }
            db.setTransactionSuccessful();
            context.getContentResolver().notifyChange(uri, null);
        } catch (Exception e) {
            KidsLog.d(TAG, "Problem while bulk inserting side loaded video: " + e.getMessage());
            noInserted = -1;
        } finally {
            db.endTransaction();
        }
        // Runs after the transaction ends whatever the outcome, including the -1 case.
        context.getContentResolver().notifyChange(uri, null);
        return noInserted;
    }


    /**
     * Limits the delete to one kid's video rows, and to a single row for an item URI; unmatched
     * URIs fall through to the list case. Example: video/7 with selection title=? for kid 3 gives
     * _id = '7' AND Media_Type = 'video' AND (title=?) AND kid_id = '3'.
     */
    public static int delete(Uri uri, String selection, String[] selectionArgs, SQLiteDatabase db, Context context) {
        int uriType = SideLoadedVideoTable.sURIMatcher.match(uri);
        // Throws IllegalArgumentException before anything runs if the selection compares kid_id
        // with a literal.
        String userClause = SideLoadedTable.getUserClause(uri, selection, context);
        String typeClause;
        switch (uriType) {
            case ID_MATCHER:
                typeClause = "_id" + " = "
                        + "'" + uri.getLastPathSegment() + "'"
                        + " AND "
                        + "Media_Type"
                        + " = " + "'" + MEDIATYPE_VIDEO + "'";
                break;
            case LIST_MATCHER:
            default:
                typeClause = "Media_Type"
                        + " = " + "'" + MEDIATYPE_VIDEO + "'";
        }

        String where = SideLoadedTable.createWhereClause(selection, userClause,
                typeClause);
        int noDeleted = 0;
        db.beginTransaction();
        try {
            noDeleted = db.delete(TABLE_NAME, where, selectionArgs);
            db.setTransactionSuccessful();
        } catch (IllegalStateException e) {
            throw new SQLException("Problem while deleting side loaded item: "
                    + uri);
        } finally {
            db.endTransaction();
        }

        return noDeleted;
    }

    /**
     * Returns null without writing when originalId is absent or mediaExists finds no MediaStore
     * row with that id. Otherwise it stamps kid_id, Media_Type and available, inserts, and
     * notifies both the new item URI and the list URI. A failed insert, which makes db.insert
     * return -1, raises SQLException rather than returning null.
     */
    public static Uri insert(Uri uri, ContentValues values, SQLiteDatabase db, Context context) {
        checkColumns(values);
        Uri insertedUri = null;
        // getAsLong also converts a numeric string; a value that cannot be converted comes back
        // null and leads to the null return.
        Long originalId = values.getAsLong("originalId");
        if (originalId == null || !mediaExists(db, originalId, context)) {
            return null;
        }

        String kidId = uri.getQueryParameter("kid_id");
        if (kidId != null) {
            values.put("kid_id", kidId);
        } else {
            kidId = getCurrentUser(context);
            if (kidId != null) {
                values.put("kid_id", kidId);
            }
        }
        values.put("Media_Type", MEDIATYPE_VIDEO);
        values.put("available", Boolean.toString(true));
        long id = -1;
        try {
            db.beginTransaction();
            id = db.insert(TABLE_NAME, null, values);
            db.setTransactionSuccessful();
        } catch (IllegalStateException e) {
            throw new SQLException("Problem while inserting side loaded media: " + uri);
        } finally {
            db.endTransaction();
        }
        if (id > 0) {
            // Appends the row id to the request URI, so a .../video URI with new id 12 becomes
            // .../video/12.
            insertedUri = ContentUris.withAppendedId(uri, id);
            context.getContentResolver().notifyChange(insertedUri, null);
            context.getContentResolver().notifyChange(uri, null);
        } else {
            throw new SQLException("Problem while inserting side loaded media: " + uri);
        }
        return insertedUri;
    }

    /**
     * Returns joined rows of tempVideos and MediaSideLoaded for one kid's available video entries.
     * Projection names are prefixed with MediaSideLoaded. because originalId and File_Path exist
     * in both tables. A null projection stays null, so every column of both tables is returned.
     */
    public static Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, SQLiteDatabase db, Context context) {
        ProviderUtils.checkColumns(COLUMNS, projection);
        String[] fullProjection = null;
        if (projection != null) {
            fullProjection = new String[projection.length];
            for (int i = 0; i < projection.length; i++) {
                fullProjection[i] = TABLE_NAME + "." + projection[i];
            }
        }

        // Only the first four names become tempVideos columns. originalId is the INTEGER PRIMARY
        // KEY, giving one row per MediaStore id; path, MIME type and duration follow.
        String[] projectionTempTable = {"originalId",
                "File_Path",
                VideoColumns.MIME_TYPE,
                VideoColumns.DURATION,
                "Creation_Date"};

        db.execSQL("CREATE TABLE IF NOT EXISTS " + TEMP_VIDEOS + " ("
                + projectionTempTable[0] + " INTEGER PRIMARY KEY, "
                + projectionTempTable[1] + " TEXT, "
                + projectionTempTable[2] + " TEXT,"
                + projectionTempTable[3] + " INTEGER" + ")");

        // Emptied on every call, outside any transaction, so rows from earlier queries never join.
        // If filling fails below, the table stays empty and the join returns no rows.
        db.execSQL("DELETE FROM " + TEMP_VIDEOS);

        // Snapshot of the videos currently in MediaStore, joined below with the side loaded entries
        try (Cursor mediaCursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{VideoColumns._ID, VideoColumns.DATA,
                        VideoColumns.MIME_TYPE, VideoColumns.DURATION,
                        VideoColumns.DATE_ADDED}, null, null, null)) {

            // A null cursor ends the query with null rather than an empty cursor.
            if (mediaCursor == null) {
                return null;
            }
            if (mediaCursor.getCount() > 0) {
                db.beginTransaction();
                try {
                    // One ContentValues is reused for every row; clear() empties it before each
                    // row is filled.
                    ContentValues values = new ContentValues();
                    for (boolean more = mediaCursor.moveToNext(); more; more = mediaCursor
                            .moveToNext()) {
                        long _id = mediaCursor.getLong(mediaCursor
                                .getColumnIndex(MediaStore.Video.Media._ID));
                        String fileCanonicalPath = mediaCursor
                                .getString(mediaCursor
                                        .getColumnIndex(MediaStore.Video.Media.DATA));

                        String mime_type = mediaCursor.getString(mediaCursor
                                .getColumnIndex(MediaStore.Video.Media.MIME_TYPE));

                        long duration = mediaCursor.getLong(mediaCursor
                                .getColumnIndex(MediaStore.Video.Media.DURATION));

                        values.clear();

                        values.put(projectionTempTable[0], _id);
                        values.put(projectionTempTable[1],
                                fileCanonicalPath);
                        values.put(projectionTempTable[2], mime_type);
                        values.put(projectionTempTable[3], duration);
                        // Copies each MediaStore video into tempVideos inside one transaction. An
                        // exception skips setTransactionSuccessful, so endTransaction rolls back
                        // every copied row before the outer catch logs it.
                        db.insert(TEMP_VIDEOS,
                                null,
                                values);
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        } catch (Exception e) {
            KidsLog.d(TAG, e.getMessage());
        }

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        // In strict mode the builder checks the caller's selection before combining it with the
        // WHERE appended here.
        builder.setStrict(true);
        // The inner join drops side-loaded rows whose originalId has no matching video in the
        // snapshot.
        builder.setTables(TEMP_VIDEOS + " INNER JOIN " + TABLE_NAME
                + " ON (" + TABLE_NAME + "." + "originalId" + " = "
                + TEMP_VIDEOS + "." + projectionTempTable[0] + ")");

        int uriType = SideLoadedVideoTable.sURIMatcher.match(uri);
        // Unqualified names here refer to MediaSideLoaded, because tempVideos has no _id,
        // Media_Type, available or kid_id column. Example for video/7 and kid 3: Media_Type =
        // 'video' AND _id= '7' AND available = 'true' AND kid_id = '3'.
        builder.appendWhere("Media_Type" + " = " + "'"
                + MEDIATYPE_VIDEO + "'");
        if (uriType == ID_MATCHER) {
            builder.appendWhere(" AND "
                    + "_id" + "= " + "'"
                    + uri.getLastPathSegment() + "'");

        }
        builder.appendWhere(" AND "
                + "available" + " = " + "'"
                + Boolean.toString(true) + "'");

        String kidId = uri.getQueryParameter("kid_id");
        builder.appendWhere(" AND ");
        // appendWhereEscapeString quotes and escapes a kid id taken from the URI; the current
        // user's id is wrapped in quotes directly.
        if (kidId != null) {
            builder.appendWhere("kid_id" + " = ");
            builder.appendWhereEscapeString(kidId);
        } else {
            builder.appendWhere("kid_id" + " = " + "'"
                    + getCurrentUser(context) + "'");
        }


        return builder.query(db, fullProjection, selection, selectionArgs,
                null, null, sortOrder);
    }

    /**
     * Applies values to one kid's video rows, narrowed to a single row for an item URI, building
     * the WHERE clause the same way delete does. An IllegalStateException becomes SQLException and
     * the transaction rolls back. Returns the number of rows changed.
     */
    public static int update(Uri uri, ContentValues values, String selection, String[] selectionArgs, SQLiteDatabase db, Context context) {
        int uriType = SideLoadedVideoTable.sURIMatcher.match(uri);
        String userClause = SideLoadedTable.getUserClause(uri, selection, context);
        String typeClause;
        switch (uriType) {
            case ID_MATCHER:
                typeClause = "_id" + " = "
                        + "'" + uri.getLastPathSegment() + "'"
                        + " AND "
                        + "Media_Type" + " = "
                        + "'" + MEDIATYPE_VIDEO + "'";
                break;
            case LIST_MATCHER:
            default:
                typeClause = "Media_Type"
                        + " = " + "'" + MEDIATYPE_VIDEO + "'";

        }
        String where = SideLoadedTable.createWhereClause(selection, userClause,
                typeClause);
        int noUpdated = 0;
        db.beginTransaction();
        try {
            noUpdated = db.update(TABLE_NAME,
                    values, where, selectionArgs);
            db.setTransactionSuccessful();
        } catch (IllegalStateException e) {
            throw new SQLException("Problem while updating side loaded item: "
                    + uri);
        } finally {
            db.endTransaction();
        }
        return noUpdated;
    }
}
