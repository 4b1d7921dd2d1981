/*
 * Defines the MediaSideLoaded table, whose rows tie a kid_id to a file path, album path, media
 * type, thumbnail, availability flag and an originalId that is checked against MediaStore. It also
 * gives the base helpers that media-type subclasses share. It creates and migrates the schema and
 * keeps the COLUMNS list that inserts, updates, queries and the upgrade copy depend on. It builds
 * WHERE clauses from a type filter, the caller's selection and a kid_id filter. The generic
 * insert, update, delete and query here hand off to ProviderUtils and add no kid or type filter;
 * subclasses add that scoping and register their paths in the shared URI matcher.
 */
package com.sec.kidsplat.parentalcontrol.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.Files;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Video.VideoColumns;

import com.sec.kidsplat.parentalcontrol.util.CurrentUser;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.Set;

public class SideLoadedTable {

    private static final String TAG = SideLoadedTable.class.getSimpleName();
    /**
     * onUpgrade's raw SQL spells this name out literally, so renaming it here also means changing
     * those statements.
     */
    final static String TABLE_NAME = "MediaSideLoaded";

    /**
     * Values stored in Media_Type; subclasses filter rows on them, and onUpgrade marks rows whose
     * type is album.
     */
    static final String MEDIATYPE_VIDEO = "video";
    static final String MEDIATYPE_IMAGE = "image";
    static final String MEDIATYPE_AUDIO = "audio";
    static final String MEDIATYPE_ALBUM = "album";
    /**
     * Values of isSyncAlbum: the column defaults to SYNC_ALBUM_FALSE, and onUpgrade sets 1 on
     * album rows.
     */
    public static final int SYNC_ALBUM_FALSE = 0;
    public static final int SYNC_ALBUM_TRUE = 1;
    static final String MEDIATYPE_ALL = "all_media";

    /**
     * Path segments for content URIs; the video subclass registers VIDEO_PATH as a list path and
     * VIDEO_PATH/# as an item path.
     */
    static final String VIDEO_PATH = "video";
    static final String IMAGE_PATH = "image";
    static final String AUDIO_PATH= "audio";
    static final String ALBUM_PATH= "album";
    static final String MEDIA_PATH = "media";

    /**
     * Codes returned by sURIMatcher.match: LIST_MATCHER for a whole path, ID_MATCHER for path/#,
     * where # matches digits only.
     */
    static final int LIST_MATCHER = 0;
    static final int ID_MATCHER = 1;
    static final int GROUP_MATCHER = 2;

    static final String[] audioProjection = new String[] {
            AudioColumns.TITLE,
            AudioColumns.ALBUM,
            AudioColumns.ALBUM_ID,
            AudioColumns.ARTIST,
            AudioColumns.ARTIST_ID,
            AudioColumns.ARTIST_KEY,
            AudioColumns.DURATION,
            AudioColumns.TRACK,
            AudioColumns.DISPLAY_NAME
    };
    static final String[] videoProjection = new String[] {
            VideoColumns.TITLE,
            VideoColumns.ALBUM,
            VideoColumns.ARTIST,
            VideoColumns.DISPLAY_NAME,
            VideoColumns.DURATION,
            VideoColumns.MIME_TYPE
    };
    static final String[] imageProjection = new String[] {
            ImageColumns.MIME_TYPE,
            ImageColumns.TITLE,
            ImageColumns.DISPLAY_NAME
    };
    static final String[] albumProjection = new String[] {
            Files.FileColumns.MIME_TYPE,
            "media_count"
    };

    /**
     * A single static matcher serves every subclass. A subclass adds its paths in its own static
     * initializer, so those paths match only after that class has been loaded. URIs that match no
     * path give NO_MATCH (-1).
     */
    static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Column list that inserts, updates and queries check names against. onUpgrade builds its copy
     * lists from it, so its order must match the CREATE statements below.
     */
    static final String[] COLUMNS = new String[]{
            BaseColumns._ID,
            "kid_id",
            "File_Path",
            "Album_Path",
            "Creation_Date",
            "Media_Type",
            "thumbnail",
            "available",
            "originalId",
            "isSyncAlbum",
            "album_default_cover"
    };

    /**
     * Builds the kid_id filter for a request. It uses the URI's kid_id query parameter if present,
     * otherwise the current user's id. DatabaseUtils.sqlEscapeString quotes that value and doubles
     * any embedded quotes, so parameter 3 gives kid_id = '3'. Spaces are stripped from the
     * selection before the check. A literal comparison such as kid_id = '5' becomes kid_id='5' and
     * is rejected, while a placeholder form such as kid_id=? passes.
     */
    static String getUserClause(Uri uri, String selection, Context context) {
        String _selection = null;
        if (null != selection) _selection = selection.replaceAll(" ", "");
        if (_selection != null && _selection.contains("kid_id" + "='")) {
            throw new IllegalArgumentException("kid_id can't be used in selection clause");
        }
        String kid_id;

        String userId = uri.getQueryParameter("kid_id");

        if (userId != null) kid_id = uri.getQueryParameter("kid_id");
        else kid_id = getCurrentUser(context);

        return "kid_id" + " = " + DatabaseUtils.sqlEscapeString(kid_id);
    }

    /**
     * Copies the cursor's current row into matrix starting at offset index, one slot per column,
     * so matrix needs at least index plus the column count slots. Example: index 10 with 3 columns
     * fills matrix[10] to matrix[12]. NULL columns leave their slot untouched, and integers are
     * read with getInt, so they hold 32-bit values.
     */
    static void cursorToMatrix(int index, Cursor cursor,Object[] matrix) {
        int cols = cursor.getColumnCount();
        for (int j = 0; j < cols; j++) {
            switch (cursor.getType(j)) {
                case Cursor.FIELD_TYPE_NULL: {
                    break;
                }
                case Cursor.FIELD_TYPE_INTEGER: {
                    matrix[index + j] = cursor.getInt(j);
                    break;
                }
                case Cursor.FIELD_TYPE_FLOAT: {
                    matrix[index + j] = cursor.getFloat(j);
                    break;
                }
                case Cursor.FIELD_TYPE_STRING: {
                    matrix[index + j] = cursor.getString(j);
                    break;
                }
                case Cursor.FIELD_TYPE_BLOB: {
                    matrix[index + j] = cursor.getBlob(j);
                    break;
                }
            }
        }
    }

    /**
     * Collects the keys of values and has ProviderUtils.checkColumns compare them with COLUMNS.
     * Keys are checked as the caller gave them, before any subclass adds kid_id, Media_Type or
     * available.
     */
    static void checkColumns(ContentValues values) {
        Set<String> columns = values.keySet();
        String[] projection = new String[0];
        projection = columns.toArray(projection);
        ProviderUtils.checkColumns(COLUMNS, projection);
    }

    /**
     * Joins the non-empty parts in this order: type clause, parenthesised selection, user clause,
     * separated by AND. The parentheses keep an OR inside the selection from escaping the other
     * filters. Example: Media_Type = 'video', title=? and kid_id = '3' give Media_Type = 'video'
     * AND (title=?) AND kid_id = '3'. When every part is null or empty the result is an empty
     * string.
     */
    static String createWhereClause(String selection, String userClause, String typeClause) {
        StringBuffer where = new StringBuffer();
        if (typeClause != null && !typeClause.isEmpty()) {
            where.append(typeClause);
        }
        if (selection != null && !selection.isEmpty()) {
            if (where.length() > 0) {
                where.append(" AND ");
            }
            where.append('(').append(selection).append(')');
        }
        if (userClause != null && !userClause.isEmpty()) {
            if (where.length() > 0) {
                where.append(" AND ");
            }
            where.append(userClause);
        }
        return where.toString();
    }

    /**
     * Reads the id from the CurrentUser singleton and returns it as text.
     */
    static String getCurrentUser(Context context) {
        String currentUser = null;
        currentUser = String.valueOf(CurrentUser.getInstance().getCurrentUser().getId());
        return currentUser;
    }


    /**
     * Deletes with only the caller's selection as scope; no kid or media-type filter is added
     * here.
     */
    public static int delete(Uri uri, String selection, String[] selectionArgs, SQLiteDatabase db, Context context){
        return ProviderUtils.deleteRows(TABLE_NAME, selection, selectionArgs, db);
    }

    /**
     * Inserts through ProviderUtils, checked against COLUMNS, and returns a URI under the
     * side-loaded contract's CONTENT_URI. Unlike the video subclass, it fills in no kid_id,
     * Media_Type or available value.
     */
    public static Uri insert(Uri uri, ContentValues initialValues, SQLiteDatabase db, Context context) {
        initialValues.getAsString("componentName");
        return ProviderUtils.insertValues(TABLE_NAME, ProviderContract.SideLoadedContract.CONTENT_URI, COLUMNS, initialValues, db);
    }

    /**
     * Returns true only when MediaStore's external Files collection has a row with this _id. A
     * null cursor, no row, or any exception (logged) yields false; try-with-resources closes the
     * cursor.
     */
    static boolean mediaExists(SQLiteDatabase db, long id, Context context) {
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns._ID},
                MediaStore.Files.FileColumns._ID + "= ?",
                new String[]{String.valueOf(id)},
                null)) {
            return (cursor != null && cursor.getCount() > 0);
        } catch (Exception e) {
            KidsLog.d(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * Creates the table with the current schema, including isSyncAlbum and album_default_cover.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(getQueryCreateNewTable());
    }


    /**
     * kid_id must name a UserInfo row, and ON DELETE CASCADE removes these rows when that user is
     * deleted; SQLite enforces this only when foreign keys are enabled on the connection.
     * isSyncAlbum defaults to 0 when an insert omits it.
     */
    public static String getQueryCreateNewTable() {
        return "CREATE TABLE "
                + TABLE_NAME + '('
                + BaseColumns._ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "kid_id" + " INTEGER NOT NULL, "
                + "File_Path" + " TEXT NOT NULL, "
                + "Album_Path" + " TEXT, "
                + "Creation_Date" + " REAL, "
                + "Media_Type" + " TEXT NOT NULL, "
                + "thumbnail" + " TEXT, "
                + "available" + " TEXT, "
                + "originalId" + " INTEGER, "
                + "isSyncAlbum" + " INTEGER DEFAULT "
                + SYNC_ALBUM_FALSE + ", "
                + "album_default_cover" + " INTEGER, "
                + "FOREIGN KEY ("
                + "kid_id" + ") "
                + "REFERENCES "
                + "UserInfo" + '(' + BaseColumns._ID + ")"
                + " ON DELETE CASCADE"
                + ");";
    }

    /**
     * Temporary backup table with the earlier nine-column layout, which lacks isSyncAlbum and
     * album_default_cover. Its columns follow the order of COLUMNS, and onUpgrade's INSERT INTO
     * t1_backup SELECT relies on that order because it names no target columns.
     */
    public static String getQueryCreateOldTable() {
        return "CREATE TEMPORARY TABLE t1_backup"
                + '('
                + BaseColumns._ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "kid_id" + " INTEGER NOT NULL, "
                + "File_Path" + " TEXT NOT NULL, "
                + "Album_Path" + " TEXT, "
                + "Creation_Date" + " REAL, "
                + "Media_Type" + " TEXT NOT NULL, "
                + "thumbnail" + " TEXT, "
                + "available" + " TEXT, "
                + "originalId" + " INTEGER, "
                + "FOREIGN KEY ("
                + "kid_id" + ") "
                + "REFERENCES "
                + "UserInfo" + '(' + BaseColumns._ID + ")"
                + " ON DELETE CASCADE"
                + ");";
    }
    /**
     * On a newer version, rebuilds the table inside one transaction. It copies the nine older
     * columns into t1_backup, drops and recreates MediaSideLoaded with the full schema, copies the
     * rows back, then sets isSyncAlbum to 1 on album rows. On the same or an older version it
     * drops and recreates the table, losing every row.
     */
    static public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        KidsLog.d(TAG, "SideLoadedTable Upgrading db from version " + oldVersion + " to " + newVersion);
        if (newVersion > oldVersion) {
            db.beginTransaction();
            try {
                StringBuilder oldColumn = new StringBuilder();
                StringBuilder newColumn = new StringBuilder();
                // Both lists come from COLUMNS, and the old list leaves out the two newer columns.
                // The old list is
                // _id,kid_id,File_Path,Album_Path,Creation_Date,Media_Type,thumbnail,available,originalId;
                // the new list is the same plus isSyncAlbum,album_default_cover.
                for (int i = 0; i < COLUMNS.length; i++) {
                    if (!COLUMNS[i].equals("isSyncAlbum") &&
                            !COLUMNS[i].equals("album_default_cover")) {
                        oldColumn.append(COLUMNS[i] + ",");
                    }
                    newColumn.append(COLUMNS[i] + ",");
                }
                // Removes the trailing comma the loop leaves; COLUMNS is not empty, so there is
                // always one to remove.
                oldColumn.deleteCharAt(oldColumn.length() - 1);
                newColumn.deleteCharAt(newColumn.length() - 1);

                KidsLog.i(TAG, "oldColumn = " + oldColumn.toString());
                KidsLog.i(TAG, "newColumn = " + newColumn.toString());

                // backup old table
                ArrayList<String> sql = new ArrayList<String>();
                sql.add(getQueryCreateOldTable());
                // Selecting the old columns by name requires the existing table to have all nine
                // of them.
                sql.add("INSERT INTO t1_backup SELECT " + oldColumn.toString() + " FROM MediaSideLoaded;");
                sql.add("DROP TABLE MediaSideLoaded;");
                sql.add(getQueryCreateNewTable());
                // Copied rows keep their _id values and get the default 0 for isSyncAlbum and NULL
                // for album_default_cover.
                sql.add("INSERT INTO MediaSideLoaded" + "(" + oldColumn.toString() + ") SELECT " + oldColumn.toString() + " FROM t1_backup;");
                sql.add("DROP TABLE t1_backup;");
                // Runs after the copy so that it overrides the default 0 on existing album rows.
                sql.add("UPDATE MediaSideLoaded SET isSyncAlbum = 1 WHERE Media_Type = 'album' ;");

                for (String query :
                        sql)
                    db.execSQL(query);
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                KidsLog.d(TAG, "Error Upgrading SQL" + e);
                throw e;
            } finally {
                db.endTransaction();
            }
        } else {
            db.execSQL("DROP TABLE IF EXISTS MediaSideLoaded");
            onCreate(db);
        }
    }

    /**
     * Checks the projection against COLUMNS, then queries with the caller's selection alone; no
     * kid or type filter is added.
     */
    public static Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, SQLiteDatabase db, Context context) {
        ProviderUtils.checkColumns(COLUMNS, projection);
        return db.query(TABLE_NAME, projection, selection,
                selectionArgs, null, null, sortOrder);
    }


    /**
     * Updates through ProviderUtils, with COLUMNS as the allowed names and only the caller's
     * selection as scope.
     */
    public static int update(Uri uri, ContentValues values, String selection, String[] selectionArgs, SQLiteDatabase db, Context context) {
        return ProviderUtils.updateValues(TABLE_NAME, COLUMNS, values, selection, selectionArgs, db);
    }
}
