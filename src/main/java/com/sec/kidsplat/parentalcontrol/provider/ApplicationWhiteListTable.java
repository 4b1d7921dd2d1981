/*
 * Stores the apps allowed for each kid, with title, component name and layout slots (cell, page,
 * position), and keeps an in-memory allow list in step with the table. Each single or bulk insert
 * that writes a row passes that row's package name to ActivityControllerListener.addAllowedApp.
 * Each delete that removes rows reads a package name from the where text and passes it to
 * removeAllowedApp. Queries and updates touch only the table, and every method works on the open
 * database the caller passes in.
 */
package com.sec.kidsplat.parentalcontrol.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.sec.android.app.torverel.ActivityControllerListener;
import com.sec.garririo.utils.KidsLog;

import java.util.HashMap;

public class ApplicationWhiteListTable {

    private static final String TABLE_NAME = "ApplicationWhitelist";
    private static final String TAG = ApplicationWhiteListTable.class.getSimpleName();

    /**
     * Excludes _id and is passed to ProviderUtils for inserts and updates; a query with no
     * projection returns no _id.
     */
    private static final String[] COLUMNS = new String[] {
            "kid_id",
            "cell",
            "title",
            "componentName",
            "pageNo",
            "position",
    };

    public static void onCreate(SQLiteDatabase db) {

        // kid_id must match a UserInfo _id, and when SQLite foreign keys are enabled, deleting
        // that user deletes their rows too.
        String createTableQuery = new StringBuilder()
                .append("CREATE TABLE ")
                .append(TABLE_NAME)
                .append('(')
                .append("_id")
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("kid_id")
                .append(" INTEGER NOT NULL, ")
                .append("cell")
                .append(" INTEGER NOT NULL, ")
                .append("title")
                .append(" TEXT NOT NULL, ")
                .append("componentName")
                .append(" NOT NULL, ")
                .append("pageNo")
                .append(" INTEGER NOT NULL, ")
                .append("position")
                .append(" INTEGER NOT NULL, ")
                .append("FOREIGN KEY (")
                .append("kid_id").append(") REFERENCES ")
                .append("UserInfo")
                .append('(').append("_id").append(") ON DELETE CASCADE")
                .append(");")
                .toString();

        db.execSQL(createTableQuery);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public static Uri insert(Uri uri, ContentValues values, SQLiteDatabase database, Context context) {
        String componentName = values.getAsString("componentName");
        KidsLog.i(TAG, "insert - " + componentName);
        // Uses the contract's CONTENT_URI rather than the uri argument, and a null result skips
        // the allow-list update.
        Uri uri1 = ProviderUtils.insertValues(TABLE_NAME, ProviderContract.ApplicationWhiteListContract.CONTENT_URI, COLUMNS, values, database);
        if (uri1 != null) {
            addAppToActivityController(values);
        }
        return uri1;
    }

    public static int bulkInsert(Uri uri, ContentValues[] values, SQLiteDatabase database, Context context) {

        int insertedCount = 0;
        // All rows go in one transaction, so endTransaction rolls every insert back unless the
        // loop finishes and setTransactionSuccessful runs.
        database.beginTransaction();
        try {

            for (ContentValues value : values) {
                ProviderUtils.checkColumns(COLUMNS, value);
                long rowId = database.insert(TABLE_NAME, null, value);
                // SQLiteDatabase.insert returns -1 on failure, so only rows actually written are
                // counted and allowed.
                if (rowId > 0) {
                    /* Allow the inserted app in the activity controller */
                    addAppToActivityController(value);
                    insertedCount++;
                }
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            // Any exception returns -1, and finally still ends the transaction, which then rolls
            // back.
            return -1;
        } finally {
            database.endTransaction();
        }
        return insertedCount;
    }

    /**
     * Takes the package as the text before the first slash, so "com.example.app/.Main" gives
     * "com.example.app". A value with no slash is used whole, and a null value is only logged.
     */
    private static void addAppToActivityController(ContentValues value) {
        String componentName = value.getAsString("componentName");
        String packageName = null;
        if (componentName == null) {
            KidsLog.i(TAG, "bulkInsert - COMPONENT_NAME is null");
        } else {
            String[] split = componentName.split("/");
            // String.split drops trailing empty strings, so only a value made of slashes gives an
            // empty array. An empty value still yields one empty package name.
            if (split.length == 0) {
                KidsLog.i(TAG, "bulkInsert - can't get package name");
            } else {
                packageName = split[0];
                KidsLog.i(TAG, "addAppToActivityController - " + packageName);
                ActivityControllerListener.addAllowedApp(packageName);
            }
        }
    }

    public static Cursor query(Uri uri, String[] columnNames, String selection, String[] selectionArgs, String sortOrder, SQLiteDatabase database, Context context) {

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE_NAME);
        builder.setStrict(true);
        // Only _id and the listed columns can be named in a projection.
        HashMap<String, String> projectionMap = new HashMap<String, String>();
        projectionMap.put("_id", "_id");
        for (String columnName : COLUMNS) {
            projectionMap.put(columnName, columnName);
        }

        builder.setProjectionMap(projectionMap);

        // A null projection falls back to COLUMNS, so _id comes back only when it is asked for.
        String[] projection = columnNames != null ? columnNames : COLUMNS;
        Cursor cursor = builder.query(database, projection, selection, selectionArgs, null, null, sortOrder);

        return cursor;
    }

    public static int update(Uri uri, ContentValues values, String selection, String[] selectionArgs, SQLiteDatabase database, Context context) {

        return ProviderUtils.updateValues(TABLE_NAME, COLUMNS, values, selection, selectionArgs, database);
    }

    public static int delete(Uri uri, String where, String[] selectionArgs, SQLiteDatabase database, Context context) {
        int deleteRows = ProviderUtils.deleteRows(TABLE_NAME, where, selectionArgs, database);
        if (deleteRows > 0) {
            // With no where text there is no package to read, so only a log line is written.
            if (where == null) {
                KidsLog.i(TAG, "delete - selection is null");
            } else {
                String pkg = null;
                // Reads the last piece after '=', strips quotes and spaces, and keeps the part
                // before '/'. For example, "componentName = 'com.example.app/.Main'" becomes
                // "com.example.app".
                String[] split = where.split("=");
                if (split.length == 0) {
                    KidsLog.i(TAG, "delete - can't get package name");
                } else {
                    String pkgName = split[split.length - 1].replace("\'", "").replace(" ", "");
                    pkg = pkgName.split("/")[0];
                    ActivityControllerListener.removeAllowedApp(pkg);
                }
            }

        }
        return deleteRows;
    }

}
