package com.sec.kidsplat.media.provider.sideloaded.update.v1;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.SparseArray;

import com.sec.garririo.utils.KidsLog;

import java.lang.ref.WeakReference;

/**
 * This task migrates the sideloaded database information
 * (albums and medias) from the v0 to v1 and then clears the old provider.
 */
final class UpdateTask extends AsyncTask<Object, Integer, String> {

    // Albums Table information
    private static final int ALBUM_COLUMN_KID_ID = 1;
    /**
     * Indices follow the projection order in migrateAlbums; index 0 is "_id", read directly when
     * building the id mapping.
     */
    private static final int ALBUM_COLUMN_PATH = 2;
    private static final int ALBUM_COLUMN_LABEL = 3;
    private static final int ALBUM_COLUMN_MEDIA_ID = 4;

    // Media Table information
    private static final int SIDE_LOADED_COLUMN_FILEPATH = 0;
    /**
     * Indices follow the projection order in migrateMedias; reordering either side shifts every
     * column read.
     */
    private static final int SIDE_LOADED_COLUMN_TYPE = 1;
    private static final int SIDE_LOADED_COLUMN_THUMBNAIL = 2;
    private static final int SIDE_LOADED_COLUMN_AVAILABLE = 3;
    private static final int SIDE_LOADED_COLUMN_KID_ID = 4;
    private static final int SIDE_LOADED_COLUMN_DATE = 5;
    private static final int SIDE_LOADED_COLUMN_IS_OPEN = 6;
    private static final int SIDE_LOADED_COLUMN_SEEK_TO = 7;
    private static final int SIDE_LOADED_COLUMN_ALBUM_ID = 8;
    private static final int SIDE_LOADED_COLUMN_MEDIA_ID = 9;
    private static final int SIDE_LOADED_COLUMN_LAST_MODIFICATION = 10;
    private static final int SIDE_LOADED_COLUMN_MIME_TYPE = 11;
    private static final int SIDE_LOADED_COLUMN_TITLE = 12;
    private static final int SIDE_LOADED_COLUMN_DISPLAY_NAME = 13;
    private static final int SIDE_LOADED_COLUMN_ALBUM = 14;
    private static final int SIDE_LOADED_COLUMN_ARTIST = 15;
    private static final int SIDE_LOADED_COLUMN_DURATION = 16;
    /**
     * Index 17 is the old "_id", used only in the insert-failure log.
     */
    private static final int SIDE_LOADED_COLUMN_TABLE_MEDIA = 17;

    /**
     * Weak so the task does not keep the context alive; get() may return null once it is
     * collected.
     */
    private final WeakReference contextRef;

    // Mapping between albumIds old and new provider
    private SparseArray albumMap;
    private SQLiteDatabase database;
    /**
     * Sum of album and media rows read from the old provider, compared against the delete count in
     * removeMedias.
     */
    private int totalItems;
    private boolean insertFailed;

    public UpdateTask(Context context, SQLiteDatabase database) {
        this.contextRef = new WeakReference(context);
        this.database = database;
    }

    /**
     * Migrate all of the albums in the old provider to the new provider.
     * Also builds the index mapping between the albumIds of the old to new provider.
     *
     * @return true when successful
     */
    private boolean migrateAlbums() {
        // get album records from old database
        Uri uri = SideLoadedContractV0toV1.SIDELOADED_CONTENT_ALBUM_URI;
        // Order must match the ALBUM_COLUMN_* indices.
        String[] projection = new String[] {
                "_id",
                "kid_id",
                "File_Path",
                "label",
                "media_id"
        };

        ContentResolver resolver = ((Context)contextRef.get()).getContentResolver();
        if (resolver != null) {
            // Get cursor to iterate all album items
            try(Cursor cursor = resolver.query(uri, projection, null, null, "_id ASC")) {
                // A null or empty cursor returns true and leaves albumMap null, which
                // migrateMedias allows for.
                if (cursor != null && cursor.getCount() > 0) {
                    // iterate through all of the values

                    ContentValues insertValues = new ContentValues();

                    // Counted before inserting, so rows that fail to insert are still included.
                    totalItems += cursor.getCount();
                    albumMap = new SparseArray();

                    // Insert all rows into the new db within a single transaction.
                    try {
                        // A row whose insert returns -1 is logged and skipped without undoing the
                        // others. An exception skips setTransactionSuccessful, so endTransaction
                        // rolls back every album.
                        database.beginTransaction();

                        while (cursor.moveToNext()) {
                            // get old sideloaded provider info
                            insertValues.clear();
                            insertValues.put("kid_id", cursor.getInt(ALBUM_COLUMN_KID_ID));
                            insertValues.put("File_Path", cursor.getString(ALBUM_COLUMN_PATH));
                            insertValues.put("label", cursor.getString(ALBUM_COLUMN_LABEL));
                            // Only copy media_id when it is set.
                            if (!cursor.isNull(ALBUM_COLUMN_MEDIA_ID)) {
                                insertValues.put("media_id", cursor.getLong(ALBUM_COLUMN_MEDIA_ID));
                            }

                            // insert into the new db, returns the rowId
                            long id = database.insert("albums",
                                    null, insertValues);

                            // Keyed by old int _id, value is the new Long row id; e.g. old album 7
                            // inserted as row 3 stores 7 -> 3.
                            if(id != -1) {
                                // store the mapping between this albums oldId -> newId
                                albumMap.append(cursor.getInt(0), id);
                            } else {
                                KidsLog.d("Sideloaded Provider Update", "Unable to insert the item with id: " + cursor.getLong(0) + " into the gallery db (new sideloaded provider)");
                                insertFailed = true;
                            }
                        }

                        database.setTransactionSuccessful();

                    } catch (Exception e) {
                        KidsLog.e("Sideloaded Provider Update", "Unable to migrate albums during database upgrade.", e);
                        albumMap = null;

                        // The finally block still ends the transaction, and because it was not
                        // marked successful, it rolls back.
                        return false;

                    }  finally {
                        database.endTransaction();
                    }
                }
            }
        }

        // Also true when the provider was unreachable or had no albums.
        return true;
    }

    /**
     * Migrate all of the media records in the old provider to the new provider
     *
     * @return True when successful
     */
    private boolean migrateMedias() {
        // get the items in the existing table
        Uri uri = SideLoadedContractV0toV1.SIDELOADED_CONTENT_MEDIA_URI;
        // Order must match the SIDE_LOADED_COLUMN_* indices.
        String[] projection = new String[] {
                "File_Path",
                "Media_Type",
                "thumbnail",
                "available",
                "kid_id",
                "Creation_Date",
                "isopen",
                "seekto",
                "album_id",
                "media_id",
                "last_modification",
                "mime_type",
                "title",
                "_display_name",
                "album",
                "artist",
                "duration",
                "_id",
        };

        ContentResolver resolver = ((Context)contextRef.get()).getContentResolver();
        if (resolver != null) {
            try(Cursor cursor = resolver.query(uri, projection, null, null, "_id ASC")) {
                // With no media rows nothing is inserted and true is returned.
                if (cursor != null && cursor.getCount() > 0) {

                    ContentValues insertValues = new ContentValues();

                    totalItems += cursor.getCount();

                    // Insert all rows into the new db within a single transaction.
                    try {
                        // Same rule as albums: a failed insert is logged and skipped, an exception
                        // rolls back every media row.
                        database.beginTransaction();

                        while (cursor.moveToNext()) {
                            // get old sideloaded provider info
                            insertValues.clear();
                            insertValues.put("File_Path", cursor.getString(SIDE_LOADED_COLUMN_FILEPATH));
                            insertValues.put("Media_Type", cursor.getString(SIDE_LOADED_COLUMN_TYPE));
                            insertValues.put("thumbnail", cursor.getString(SIDE_LOADED_COLUMN_THUMBNAIL));
                            insertValues.put("available", cursor.getInt(SIDE_LOADED_COLUMN_AVAILABLE));
                            insertValues.put("kid_id", cursor.getInt(SIDE_LOADED_COLUMN_KID_ID));
                            insertValues.put("Creation_Date", cursor.getString(SIDE_LOADED_COLUMN_DATE));
                            insertValues.put("isopen", cursor.getInt(SIDE_LOADED_COLUMN_IS_OPEN));
                            insertValues.put("seekto", cursor.getInt(SIDE_LOADED_COLUMN_SEEK_TO));

                            // albumIds need to translated to the new database;
                            // the map is absent when no albums were migrated
                            Long newAlbumId = albumMap != null
                                    ? (Long) albumMap.get(cursor.getInt(SIDE_LOADED_COLUMN_ALBUM_ID)) : null;
                            // A row whose old album has no mapping is still inserted, just without
                            // album_id.
                            if (newAlbumId != null) {
                                insertValues.put("album_id", newAlbumId);
                            } else {
                                KidsLog.w("Sideloaded Provider Update", "Invalid albumId.");
                            }

                            // Only copy media_id when it is set.
                            if (!cursor.isNull(SIDE_LOADED_COLUMN_MEDIA_ID)) {
                                insertValues.put("media_id", cursor.getLong(SIDE_LOADED_COLUMN_MEDIA_ID));
                            }

                            insertValues.put("last_modification", cursor.getInt(SIDE_LOADED_COLUMN_LAST_MODIFICATION));

                            // optional attributes
                            insertValues.put("mime_type", cursor.getString(SIDE_LOADED_COLUMN_MIME_TYPE));
                            insertValues.put("title", cursor.getString(SIDE_LOADED_COLUMN_TITLE));
                            insertValues.put("_display_name", cursor.getString(SIDE_LOADED_COLUMN_DISPLAY_NAME));
                            insertValues.put("album", cursor.getString(SIDE_LOADED_COLUMN_ALBUM));
                            insertValues.put("artist", cursor.getString(SIDE_LOADED_COLUMN_ARTIST));
                            insertValues.put("duration", cursor.getInt(SIDE_LOADED_COLUMN_DURATION));

                            // insert into the new db
                            if(database.insert("media", null, insertValues) == -1) {
                                // Failures are identified by the old "_id" so they can be traced
                                // in the old provider.
                                KidsLog.d("Sideloaded Provider Update", "Unable to insert the item with id: " + cursor.getLong(SIDE_LOADED_COLUMN_TABLE_MEDIA) + " into the gallery db (new sideloaded provider)");
                                insertFailed = true;
                            }
                        }

                        database.setTransactionSuccessful();

                    } catch (Exception e) {
                        KidsLog.e("Sideloaded Provider Update", "Unable to migrate medias during database upgrade.", e);

                        return false;

                    }  finally {
                        database.endTransaction();
                    }
                }
            }
        }

        return true;
    }


    /**
     * Removes the old sideloaded records from the old provider.
     *
     * @return always false
     */
    private boolean removeMedias() {
        Context context = ((Context)contextRef.get());

        Uri extraUri
                = InternalContractV0toV1.SIDELOADED_CONTENT_VIDEO_EXTRA_URI
                .buildUpon()
                .appendQueryParameter(
                        "NULL_KEY",
                        "NULL")
                .build();

        // Deletes through the old provider's extras URI with no selection.
        int affectedRowsOfExtras = context.getContentResolver().delete(extraUri, null, null);

        // Check if items got removed.
        if (affectedRowsOfExtras != totalItems) {
            KidsLog.d("Sideloaded Provider Update", "Unable to properly clear the sideloaded provider, removed: " + affectedRowsOfExtras + " totalItems: " + totalItems);
        }

        return false;
    }

    /**
     * This method will be triggered directly after onPreExecute
     */
    @Override
    protected String doInBackground(Object... params) {

        // The context is checked once; removal runs only when both migrations returned true and
        // every row inserted.
        if ((Context)contextRef.get() != null) {

            // Migrate the albums
            boolean albumsMigrated = this.migrateAlbums();

            // Migrate all media
            boolean mediasMigrated = this.migrateMedias();

            // Removes the old sideloaded medias
            if (albumsMigrated && mediasMigrated && !insertFailed) {
                this.removeMedias();
            }
        }

        // No result is passed on; onPostExecute receives null.
        return null;
    }

    /**
     * This method is still part of the UI thread so no need for contextRef.get to be verified
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    /**
     * This method is still part of the UI thread so no need for contextRef.get to be verified
     */
    @Override
    protected void onPostExecute(String o) {
        super.onPostExecute(o);
    }
}
