/*
 * Serves the image part of a content provider backed by the MediaSideLoaded table. Every write
 * stamps or filters rows with Media_Type 'image' and a kid_id, which comes from the URI's kid_id
 * query parameter or, when that is absent, from getCurrentUser. URIs matched as 1 (image/#) narrow
 * the operation to one _id, and other URIs cover all image rows. Queries first rebuild a scratch
 * table, tempImages, from the device's external image store and join it with MediaSideLoaded, so
 * only rows whose originalId is still in that store come back.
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

import com.sec.garririo.utils.KidsLog;

public class SideLoadedImageTable extends SideLoadedTable {

    private static final String TAG = SideLoadedImageTable.class.getSimpleName();

    static {
        // side loaded images: 0 = all images, 1 = single image
        sURIMatcher.addURI("com.sec.kidsplat.parentalcontrol.provider.v2", "image", 0);
        // These codes go on the matcher shared with SideLoadedMediaTable, which registers the same
        // 0 and 1 for its media paths; within this class the code only separates one row (1) from
        // all rows.
        sURIMatcher.addURI("com.sec.kidsplat.parentalcontrol.provider.v2", "image/#", 1);
    }

    /**
     * Inserts all given rows in one transaction.
     *
     * @return number of inserted rows, or -1 if the transaction failed
     */
    public static int bulkInsert(Uri uri, ContentValues[] valuesArray, SQLiteDatabase database,
            Context context) {
        // Counts only inserts that return a positive row id; an insert that returns -1 is not
        // counted and does not stop the loop.
        int inserted = 0;
        database.beginTransaction();
        try {
            for (ContentValues values : valuesArray) {
                SideLoadedTable.checkColumns(values);
                String kidId = uri.getQueryParameter("kid_id");
                // Every row gets the same owner: the URI's kid_id, or the current user when the
                // parameter is missing.
                values.put("kid_id", kidId != null ? kidId : getCurrentUser(context));
                values.put("Media_Type", "image");
                // Stores the text "true", which is the value query() filters on with available =
                // 'true'; rows without it would never be returned.
                values.put("available", Boolean.toString(true));
                if (database.insert("MediaSideLoaded", null, values) > 0) {
                    inserted++;
                }
            }
            // Reached only if no row threw, for example in checkColumns; otherwise endTransaction
            // rolls back every row and the method returns -1. For example, with 3 rows where the
            // second throws, nothing is kept.
            database.setTransactionSuccessful();
            context.getContentResolver().notifyChange(uri, null);
        } catch (Exception ex) {
            KidsLog.d(TAG, "Problem while bulk inserting side loaded images: " + ex.getMessage());
            inserted = -1;
        } finally {
            database.endTransaction();
        }
        context.getContentResolver().notifyChange(uri, null);
        return inserted;
    }

    public static int delete(Uri uri, String selection, String[] selectionArgs,
            SQLiteDatabase database, Context context) {
        int match = sURIMatcher.match(uri);
        String typeClause;
        switch (match) {

            case 1: {
                // For image/42 this gives _id = '42' AND Media_Type = 'image', so a single-row
                // delete still cannot touch rows of another media type.
                String id = uri.getLastPathSegment();
                typeClause = "_id = '" + id + "'"
                        + " AND Media_Type = 'image'";
                break;
            }

            default: {
                typeClause = "Media_Type = 'image'";
                break;
            }
        }
        // Merges the caller's selection, the owner clause from getUserClause and the type clause
        // into one condition.
        String select = createWhereClause(selection, getUserClause(uri, selection, context),
                typeClause);
        int deleted;
        database.beginTransaction();
        try {
            deleted = database.delete("MediaSideLoaded", select, selectionArgs);
            database.setTransactionSuccessful();
        } catch (IllegalStateException ex) {
            throw new SQLException("Problem while deleting side loaded item: " + uri);
        } finally {
            database.endTransaction();
        }
        // Observers are told only after the transaction has ended, and not at all if an exception
        // was thrown above.
        context.getContentResolver().notifyChange(uri, null);
        return deleted;
    }

    public static int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs, SQLiteDatabase database, Context context) {
        // Builds the same where clause as delete(), so updates are also limited to image rows of
        // the resolved owner.
        int match = sURIMatcher.match(uri);
        String typeClause;
        switch (match) {

            case 1: {
                String id = uri.getLastPathSegment();
                typeClause = "_id = '" + id + "'"
                        + " AND Media_Type = 'image'";
                break;
            }

            default: {
                typeClause = "Media_Type = 'image'";
                break;
            }
        }
        String select = createWhereClause(selection, getUserClause(uri, selection, context),
                typeClause);

        int updated;
        database.beginTransaction();
        try {
            updated = database
                    .update("MediaSideLoaded", values, select, selectionArgs);
            database.setTransactionSuccessful();
        } catch (IllegalStateException ex) {
            throw new SQLException("Problem while updating side loaded item: " + uri);
        } finally {
            database.endTransaction();
        }

        context.getContentResolver().notifyChange(uri, null);

        return updated;
    }

    public static Uri insert(Uri uri, ContentValues initialValues, SQLiteDatabase database,
            Context context) {
        checkColumns(initialValues);

        // The row must reference media that mediaExists confirms; a missing originalId or unknown
        // media returns null without writing anything or notifying.
        Long originalId = initialValues.getAsLong("originalId");
        if (originalId == null || !mediaExists(database, originalId, context)) {
            return null;
        }

        String kidId = uri.getQueryParameter("kid_id");
        if (kidId != null) {
            initialValues.put("kid_id", kidId);
        } else {
            // If neither the parameter nor the current user is available, kid_id keeps whatever
            // value the caller put in initialValues.
            String currentUser = getCurrentUser(context);
            if (currentUser != null) {
                initialValues.put("kid_id", currentUser);
            }
        }
        initialValues.put("Media_Type", "image");
        initialValues.put("available",
                Boolean.toString(true));

        long insertedId;
        try {
            database.beginTransaction();
            insertedId = database.insert("MediaSideLoaded", null, initialValues);
            database.setTransactionSuccessful();
        } catch (IllegalStateException ex) {
            throw new SQLException("Problem while inserting side loaded media: " + uri);
        } finally {
            database.endTransaction();
        }
        Uri result = null;
        // database.insert returns -1 on failure, which leads to the SQLException below. On
        // success, for example with id 7, the result is the given URI with /7 appended, and both
        // the row URI and the collection URI are notified.
        if (insertedId > 0) {
            result = ContentUris.withAppendedId(uri, insertedId);
            context.getContentResolver().notifyChange(result, null);
            context.getContentResolver().notifyChange(uri, null);
        } else {
            throw new SQLException("Problem while inserting side loaded media: " + uri);
        }
        return result;
    }

    public static Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, SQLiteDatabase database,
            Context context) {
        // Rejects projections outside COLUMNS before the scratch table is touched.
        ProviderUtils.checkColumns(COLUMNS, projection);

        // Prefixes each requested column with the table name, so "File_Path" becomes
        // "MediaSideLoaded.File_Path" and resolves unambiguously in the join; a null projection
        // stays null and selects every column of both tables.
        int count = -1;
        if (projection != null) {
            count = projection.length;
        }
        String[] newProjection = null;
        if (count != -1) {
            newProjection = new String[count];
            for (int i = 0; i < count; i++) {
                newProjection[i] = "MediaSideLoaded" + "." + projection[i];
            }
        }

        String[] columns = {
                "originalId",
                "File_Path",
                MediaStore.Images.Media.MIME_TYPE,
                "Creation_Date",
        };
        // Created once and emptied on every call, so tempImages mirrors the image store as of this
        // query only; a query therefore also writes to the database.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + "tempImages" + " ("
                + columns[0] + " INTEGER PRIMARY KEY, "
                + columns[1] + " TEXT, "
                + columns[2] + " TEXT)");
        database.execSQL("DELETE FROM " + "tempImages");
        // Copies the id, path and MIME type of each external image into tempImages in one
        // transaction; a null or empty cursor leaves the table empty.
        try (Cursor tempCursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.MIME_TYPE,
                        MediaStore.Images.Media.DATE_ADDED
                }, null, null, null)) {
            if (tempCursor != null && tempCursor.getCount() > 0) {
                ContentValues values = new ContentValues();
                database.beginTransaction();
                try {
                    while (tempCursor.moveToNext()) {
                        long originaId = tempCursor.getLong(tempCursor
                                .getColumnIndex(MediaStore.Images.Media._ID));
                        String filePath = tempCursor.getString(tempCursor
                                .getColumnIndex(MediaStore.Images.Media.DATA));
                        String mimeType = tempCursor.getString(tempCursor
                                .getColumnIndex(MediaStore.Images.Media.MIME_TYPE));

                        values.clear();
                        values.put(columns[0], originaId);
                        values.put(columns[1], filePath);
                        values.put(columns[2], mimeType);
                        database.insert("tempImages", null, values);
                    }

                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }
        } catch (Exception e) {
            // Errors are logged and ignored. The DELETE above ran outside the transaction, so a
            // failed fill rolls back to an empty tempImages and the join then returns no rows.
            KidsLog.d(TAG, e.getMessage());
        }
        // The inner join drops side-loaded rows whose originalId has no matching image in
        // tempImages.
        String leftJoin = "tempImages" + " INNER JOIN "
                + "MediaSideLoaded" + " ON ("
                + "MediaSideLoaded" + "." + "originalId" +
                " = "
                + "tempImages" + "." + columns[0]
                + ")";
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(leftJoin);
        int match = sURIMatcher.match(uri);
        String where = null;
        // appendWhere concatenates raw text, so each later fragment starts with " AND ". For
        // image/5?kid_id=abc this yields Media_Type = 'image' AND _id= '5' AND available = 'true'
        // AND kid_id = 'abc', and the builder ANDs in the caller's selection.
        builder.appendWhere("Media_Type" + " = '" + "image" + "'");
        switch (match) {
            case 1:
                where = " AND " + "_id" + "= '" + uri.getLastPathSegment() + "'";
                builder.appendWhere(where);
                break;
            default:
                break;
        }
        where =
                " AND " + "available" + " = '"
                        + Boolean.toString(true) + "'";
        builder.appendWhere(where);
        String kidId = uri.getQueryParameter("kid_id");
        builder.appendWhere(" AND ");
        if (kidId != null) {
            builder.appendWhere("kid_id" + " = ");
            // The kid_id parameter is quoted and escaped by the builder rather than concatenated.
            builder.appendWhereEscapeString(kidId);
        } else {
            builder.appendWhere("kid_id" + " = '" + getCurrentUser(context) + "'");
        }
        Cursor cursor = builder.query(database, newProjection, selection, selectionArgs,
                null, null, sortOrder);
        return cursor;
    }
}
