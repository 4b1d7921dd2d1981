/*
 * Gives read-only access to side-loaded media of any type: delete, update and insert throw
 * IllegalArgumentException for every URI. query rebuilds a scratch table, tempMedia, from the
 * external files store and inner-joins it with MediaSideLoaded on originalId. Results are limited
 * to available rows of one kid, taken from the kid_id parameter or the current user; media/#
 * narrows them to one _id, and media/group groups them by Album_Path. Unlike the image query, a
 * failure to read the files store aborts the query.
 */
package com.sec.kidsplat.parentalcontrol.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.MediaStore;

import com.sec.garririo.utils.KidsLog;

public class SideLoadedMediaTable extends SideLoadedTable {

    private static final String TAG = SideLoadedMediaTable.class.getSimpleName();

    static {
        // side loaded media grouped by album
        sURIMatcher.addURI("com.sec.kidsplat.parentalcontrol.provider.v2", "media/group", 2);
        // side loaded media: 0 = all items, 1 = single item
        sURIMatcher.addURI("com.sec.kidsplat.parentalcontrol.provider.v2", "media", 0);
        // Codes 0 and 1 repeat those of the image paths on the shared matcher; query() only acts
        // differently for 1 and 2.
        sURIMatcher.addURI("com.sec.kidsplat.parentalcontrol.provider.v2", "media/#", 1);
    }

    public static int delete(Uri uri, String selection, String[] selectionArgs,
            SQLiteDatabase database, Context context) {
        // Thrown unconditionally, so this table can only be read through query().
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    public static int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs, SQLiteDatabase database, Context context) {
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    public static Uri insert(Uri uri, ContentValues initialValues, SQLiteDatabase database,
            Context context) {
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    public static Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, SQLiteDatabase database,
            Context context) {
        int match = sURIMatcher.match(uri);
        // Grouped queries skip the projection check, so a media/group caller may name columns or
        // expressions that are not in COLUMNS.
        if (match != 2) {
            ProviderUtils.checkColumns(COLUMNS, projection);
        }

        String[] columns = {
                "originalId",
                "Album_Path",
                MediaStore.MediaColumns.MIME_TYPE,
                "Creation_Date"
        };
        // The scratch table holds each file's id, display name, MIME type and DATE_ADDED (seconds
        // since the epoch) stored as Creation_Date; it is emptied on every call.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + "tempMedia" + " ("
                + columns[0] + " INTEGER PRIMARY KEY, "
                + MediaStore.MediaColumns.DISPLAY_NAME + " TEXT,"
                + MediaStore.MediaColumns.MIME_TYPE + " TEXT,"
                + "Creation_Date" + " REAL)");
        database.execSQL("DELETE FROM " + "tempMedia");

        try (Cursor tempCursor = context.getContentResolver().query(
                MediaStore.Files.getContentUri("external"),
                new String[]{
                        MediaStore.Files.FileColumns._ID,
                        MediaStore.Files.FileColumns.DISPLAY_NAME,
                        MediaStore.Files.FileColumns.MIME_TYPE,
                        MediaStore.Files.FileColumns.DATE_ADDED
                }, null, null, null)) {
            if (tempCursor != null && tempCursor.getCount() > 0) {
                ContentValues values = new ContentValues();
                database.beginTransaction();
                try {
                    while (tempCursor.moveToNext()) {
                        long originaId = tempCursor.getLong(tempCursor
                                .getColumnIndex(MediaStore.Files.FileColumns._ID));
                        String mimeType = tempCursor.getString(tempCursor
                                .getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
                        int creationDate = tempCursor.getInt(tempCursor
                                .getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED));
                        String file_name = tempCursor.getString(tempCursor
                                .getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME));

                        values.clear();
                        values.put(columns[0], originaId);
                        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file_name);
                        values.put(columns[2], mimeType);
                        values.put(columns[3], creationDate);
                        database.insert("tempMedia", null, values);
                    }

                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }
        } catch (Exception e) {
            KidsLog.d(TAG, e.getMessage());
            // Any failure while reading or copying ends the query with IllegalStateException; an
            // unfinished transaction is rolled back by the inner finally first.
            throw new IllegalStateException("Unable to read media files", e);
        }

        // Rows whose originalId has no file left in tempMedia are dropped from the result.
        String leftJoin = "MediaSideLoaded" + " INNER JOIN "
                + "tempMedia" + " ON ("
                + "MediaSideLoaded" + "." +
                "originalId" + " = "
                + "tempMedia" + "." + "originalId"
                + ")";
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(leftJoin);
        String where = null;
        String groupBy = null;
        where = "available"
                + " = '" + Boolean.toString(true) + "'";
        builder.appendWhere(where);
        // media/# adds the _id filter, and media/group sets groupBy, so for example three rows
        // sharing one Album_Path collapse into a single result row.
        switch (match) {
            case 1: {
                where = " AND " + "_id" + "= '" + uri.getLastPathSegment() + "'";
                builder.appendWhere(where);
                break;
            }

            case 2: {
                groupBy = "Album_Path";
                break;
            }
        }
        String kidId = uri.getQueryParameter("kid_id");
        builder.appendWhere(" AND ");
        if (kidId != null) {
            builder.appendWhere("kid_id" + " = ");
            builder.appendWhereEscapeString(kidId);
        } else {
            builder.appendWhere("kid_id" + " = '" + getCurrentUser(context) + "'");
        }

        // Cloning keeps the caller's array unchanged. originalId and Creation_Date are taken from
        // MediaSideLoaded and aliased back, for example "MediaSideLoaded.Creation_Date AS
        // Creation_Date", so they do not clash with tempMedia's columns of the same name.
        if (projection != null) {
            projection = projection.clone();
            for (int i = 0; i < projection.length; i++) {
                if ("originalId".equals(projection[i]) || "Creation_Date".equals(projection[i])) {
                    projection[i] = "MediaSideLoaded" + "." + projection[i] + " AS " + projection[i];
                }
            }
        }
        Cursor cursor = builder.query(database, projection, selection, selectionArgs,
                groupBy, null, sortOrder);
        return cursor;
    }
}
