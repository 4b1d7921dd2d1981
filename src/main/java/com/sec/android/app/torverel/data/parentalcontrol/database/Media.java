/*
 * Maps each row of the media table, for both single files and album folders, to and from the
 * domain models, and upgrades the database from schema 6 to 7. The migration copies the old
 * MediaSideLoaded rows into media with the old single file path in three columns. It then splits
 * that path into a display name, a relative path and a volume by matching it against the device's
 * MediaStore file list. The initMedia overloads fill the fields from an AlbumModel or a MediaModel
 * through one common setter. getEntity turns a row back into a MediaModel.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.sec.android.app.torverel.common.keybox.ResourceBox;
import com.sec.garririo.data.dao.EntityWrapper;
import com.sec.garririo.domain.dto.parentalcontrol.AlbumModel;
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;
import com.sec.garririo.utils.KidsLog;
import com.sec.garririo.utils.MediaPath;

/**
 * Each row belongs to one users row through kid_id, so deleting that user deletes all of its media
 * rows.
 */
@Entity(tableName = "media", foreignKeys = {
        @ForeignKey(entity = User.class, parentColumns = "_id",
                childColumns = "kid_id",
                onDelete = ForeignKey.CASCADE)
})
public class Media implements EntityWrapper {
    public static final String TABLE_NAME = "media";

    public static final String ID = "_id";

    public static final String KID_ID = "kid_id";

    public static final String DISPLAY_NAME = "display_name";
    public static final String RELATIVE = "relative_path";
    public static final String VOLUME = "volume_name";
    public static final String MEDIA_COUNT = "media_count";
    public static final String MIME_TYPE = "mime_type";
    public static final String DURATION = "duration";

    public static final String DATE = "creation_date";
    public static final String MEDIA_TYPE = "media_type";
    public static final String AVAILABLE = "available";

    public static final String ORIGINAL_ID = "original_id";
    public static final String IS_SYNC_ALBUM = "is_sync_album";
    public static final String ALBUM_COVER = "album_cover";
    public static final String ALBUM_ID = "album_id";

    // value of MEDIA_TYPE
    // to consider file path as album(folder) type
    public static final String MEDIA_TYPE_IMAGE = "image";
    public static final String MEDIA_TYPE_VIDEO = "video";
    public static final String MEDIA_TYPE_AUDIO = "audio";
    public static final String MEDIA_TYPE_ALBUM = "album";

    // media values
    @ColumnInfo(name = ID)
    @PrimaryKey(autoGenerate = true)
    long mId;

    @ColumnInfo(name = KID_ID)
    int mKidId;

    @NonNull
    @ColumnInfo(name = DISPLAY_NAME)
    String mDisplayName;

    @NonNull
    @ColumnInfo(name = RELATIVE)
    String mRelative;

    @NonNull
    @ColumnInfo(name = VOLUME)
    String mVolume;

    @ColumnInfo(name = DATE)
    long mCreationDate;

    @NonNull
    @ColumnInfo(name = MEDIA_TYPE)
    String mMediaType;

    // Stored as the text of a boolean; initMedia always writes "true".
    @ColumnInfo(name = AVAILABLE)
    String mAvailable;

    // album values
    @ColumnInfo(name = ORIGINAL_ID)
    int mOriginalId;

    @ColumnInfo(name = IS_SYNC_ALBUM)
    int mIsSyncAlbum;

    @ColumnInfo(name = ALBUM_COVER)
    Integer mAlbumCover;

    // Acts only on the exact step from 6 to 7; any other pair of versions returns without touching
    // the database.
    public static void migration(Context context, SupportSQLiteDatabase supportSQLiteDatabase, int oldVersion, int newVersion) {
        if (oldVersion == 6 && newVersion == 7) {
            // create table
            String table = "CREATE TABLE media ("
                    + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
                    + "kid_id INTEGER NOT NULL, "
                    + "display_name TEXT NOT NULL, "
                    + "relative_path TEXT NOT NULL, "
                    + "volume_name TEXT NOT NULL, "
                    + "creation_date INTEGER NOT NULL, "
                    + "media_type TEXT NOT NULL, "
                    + "available TEXT, "
                    + "original_id INTEGER NOT NULL, "
                    + "is_sync_album INTEGER NOT NULL, "
                    + "album_cover INTEGER, "
                    + "FOREIGN KEY (kid_id) REFERENCES users(_id) ON DELETE CASCADE"
                    + ")";

            // The old table kept one File_Path, which is copied into display_name, relative_path
            // and volume_name alike; the updates below replace these copies with the real parts.
            String copyTable = "INSERT INTO media (_id, kid_id, display_name, relative_path, volume_name, "
                    + "creation_date, media_type, available, original_id, is_sync_album, album_cover) SELECT "
                    + "_id, kid_id, File_Path, File_Path, File_Path, "
                    + "Creation_Date, Media_Type, available, originalId, isSyncAlbum, album_default_cover "
                    + "FROM MediaSideLoaded";

            // The copy must run before the updates, which look for the old full path in these
            // three columns.
            supportSQLiteDatabase.execSQL(table);
            supportSQLiteDatabase.execSQL(copyTable);

            // Temporary table holding MediaStore file info, used to convert the old file paths
            String createTableCmd = "CREATE TABLE tempTable ("
                    + MediaStore.Files.FileColumns.DATA + " TEXT NOT NULL, "
                    + MediaStore.Files.FileColumns.DISPLAY_NAME + " TEXT, "
                    + MediaStore.Files.FileColumns.RELATIVE_PATH + " TEXT, "
                    + MediaStore.Files.FileColumns.VOLUME_NAME + " TEXT"
                    + ")";
            supportSQLiteDatabase.execSQL(createTableCmd);

            // The inserts into tempTable and both updates run in this transaction; the table
            // creation and the copy above run before it starts.
            supportSQLiteDatabase.beginTransaction();
            try {
                String[] projection = {
                        MediaStore.Files.FileColumns.DATA,
                        MediaStore.Files.FileColumns.DISPLAY_NAME,
                        MediaStore.Files.FileColumns.RELATIVE_PATH,
                        MediaStore.Files.FileColumns.VOLUME_NAME
                };

                try (Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), projection, null, null, null)) {
                    // When the query returns null or no rows, tempTable stays empty, both updates
                    // change nothing, and every copied row keeps its full path in all three
                    // columns.
                    if (cursor != null && cursor.getCount() > 0) {
                        ContentValues cv = new ContentValues();

                        while (cursor.moveToNext()) {
                            String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                            String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME));
                            String relativePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.RELATIVE_PATH));
                            String volumeName = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.VOLUME_NAME));

                            // A single ContentValues is reused for every row, so it is cleared
                            // first to keep values from the previous file out of this insert.
                            cv.clear();
                            cv.put(MediaStore.Files.FileColumns.DATA, filePath);
                            cv.put(MediaStore.Files.FileColumns.DISPLAY_NAME, displayName);
                            cv.put(MediaStore.Files.FileColumns.RELATIVE_PATH, relativePath);
                            cv.put(MediaStore.Files.FileColumns.VOLUME_NAME, volumeName);
                            supportSQLiteDatabase.insert("tempTable", SQLiteDatabase.CONFLICT_NONE, cv);
                        }
                    }

                    // case folder_1/folder_2/image_1234.png
                    String query = "UPDATE media SET "
                            + "display_name = (SELECT _display_name "
                            + "FROM tempTable WHERE media.display_name = _data), "
                            + "relative_path = (SELECT CASE WHEN relative_path = '/' "
                            + "THEN  _display_name || '/' ELSE relative_path || _display_name || '/' END FROM tempTable "
                            + "WHERE media.relative_path = _data), "
                            + "volume_name = (SELECT volume_name "
                            + "FROM tempTable WHERE media.volume_name = _data) "
                            + "WHERE EXISTS (SELECT * FROM tempTable "
                            + "WHERE media.display_name = _data) AND media.media_type = 'album'";
                    supportSQLiteDatabase.execSQL(query);

                    // case inner_folder/image_1234.png
                    query = "UPDATE media SET "
                            + "display_name = (SELECT _display_name "
                            + "FROM tempTable WHERE media.display_name = _data), "
                            + "relative_path = (SELECT relative_path "
                            + "FROM tempTable WHERE media.relative_path = _data), "
                            + "volume_name = (SELECT volume_name FROM "
                            + "tempTable WHERE media.volume_name = _data) "
                            + "WHERE EXISTS (SELECT * FROM tempTable "
                            + "WHERE media.display_name = _data) AND media.media_type != 'album'";
                    supportSQLiteDatabase.execSQL(query);
                    // Marked as successful only after both updates have run, so any exception
                    // leaves the transaction unmarked and endTransaction rolls back the inserts
                    // and updates.
                    supportSQLiteDatabase.setTransactionSuccessful();
                } catch (Exception e) {
                    KidsLog.d("Media migration", e.getMessage());
                    // The exception is passed on after logging, so the migration fails instead of
                    // leaving rows half converted; the drops below are then skipped.
                    throw new RuntimeException(e);
                }
            } finally {
                supportSQLiteDatabase.endTransaction();
            }
            // Both drops come after the transaction has ended and are reached only when the
            // conversion succeeded.
            supportSQLiteDatabase.execSQL("DROP TABLE tempTable");
            supportSQLiteDatabase.execSQL("DROP TABLE MediaSideLoaded");
        }
    }

    @Override
    public MediaModel getEntity() {
        MediaModel model = new MediaModel();
        model.setId(mId);
        model.setKidId(mKidId);
        model.setMediaPath(new MediaPath(mDisplayName, mRelative, mVolume));
        model.setCreationDate(mCreationDate);
        model.setMediaType(mMediaType);
        return model;
    }

    // Holds the field assignments shared by both model-based overloads; the id and the original id
    // are cast down to int.
    public void initMedia(long id, int kidId, String displayName, String relative, String volume,
                          long creationDate, String mediaType, long originalId, boolean isSyncAlbum, int albumCover) {
        mId = (int) id;
        mKidId = kidId;
        mDisplayName = displayName;
        mRelative = relative;
        mVolume = volume;
        mCreationDate = creationDate;
        mMediaType = mediaType;

        // Every row set up here is marked as available, whatever the caller passes.
        mAvailable = Boolean.toString(true);

        mOriginalId = (int) originalId;
        // Stored as 1 or 0 because the column is an INTEGER.
        mIsSyncAlbum = isSyncAlbum ? 1 : 0;
        mAlbumCover = albumCover;
    }

    // Forces the type to album and the cover to -1, whatever the model holds.
    public void initMedia(AlbumModel model) {
        long id = model.getId();
        int kidId = model.getKidId();
        String displayName = model.getMediaPath().getDisplayName();
        String relative = model.getMediaPath().getRelative();
        String volume = model.getMediaPath().getVolume();
        long creationDate = model.getCreationDate();
        String mediaType = MEDIA_TYPE_ALBUM;
        long originalId = model.getOriginalId();
        boolean isSyncAlbum = model.isSyncAlbum();
        int albumCover = -1;

        initMedia(id, kidId, displayName, relative, volume,
                creationDate, mediaType, originalId, isSyncAlbum, albumCover);
    }

    public void initMedia(MediaModel model) {
        long id = model.getId();
        int kidId = model.getKidId();
        String displayName = model.getMediaPath().getDisplayName();
        String relative = model.getMediaPath().getRelative();
        String volume = model.getMediaPath().getVolume();
        long creationDate = model.getCreationDate();
        String mediaType = model.getMediaType();
        long originalId = model.getOriginalId();
        boolean isSyncAlbum = false;
        // The cover is the index that ResourceBox returns for the model's album id, and file rows
        // are never flagged as sync albums.
        int albumCover = ResourceBox.getAudioDefaultCoverIndex(model.getAlbumId());

        initMedia(id, kidId, displayName, relative, volume,
                creationDate, mediaType, originalId, isSyncAlbum, albumCover);
    }
}
