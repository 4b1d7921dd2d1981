/*
 * Maps a row of the media table. Each row holds a kid id, album, media and original ids, a path
 * split into display name, relative path and volume, a media type, and available, open, seek and
 * duration values, plus an album-cover value and a creation date. getEntity turns a row into an
 * SLMediaModel, and the initEntity overloads fill a row from raw values or from a model. migration
 * rebuilds the table from schema version 3 to 4 by copying rows into a new table.
 */
package com.sec.android.app.torverel.data.sideload.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.sec.garririo.data.dao.EntityWrapper;
import com.sec.garririo.domain.dto.parentalcontrol.SLMediaModel;
import com.sec.garririo.utils.MediaPath;

import java.text.MessageFormat;

@Entity(tableName = "media")
public class SideLoadMedia implements EntityWrapper {
    public static final String TABLE_NAME = "media";
    public static final String ID = "_id";
    public static final String KID_ID = "kid_id";
    public static final String ALBUM_ID = "album_id";
    public static final String MEDIA_ID = "media_id";
    public static final String ORIGINAL_ID = "original_id";
    public static final String DISPLAY_NAME = "display_name";
    public static final String RELATIVE = "relative_path";
    public static final String VOLUME = "volume_name";
    public static final String MEDIA_TYPE = "media_type";
    public static final String AVAILABLE = "available";
    public static final String IS_OPEN = "is_open";
    public static final String SEEK_TO = "seek_to";
    public static final String DURATION = "duration";
    public static final String ALBUM_COVER = "album_cover";
    public static final String DATE = "creation_date";

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = ID)
    long mId;

    @ColumnInfo(name = KID_ID)
    int mKidId;

    @ColumnInfo(name = ALBUM_ID)
    Long mAlbumId;

    @ColumnInfo(name = MEDIA_ID)
    Long mMediaId;

    @ColumnInfo(name = ORIGINAL_ID)
    Long mOriginalId;

    @NonNull
    @ColumnInfo(name = DISPLAY_NAME)
    String mDisplayName;

    @NonNull
    @ColumnInfo(name = RELATIVE)
    String mRelative;

    @NonNull
    @ColumnInfo(name = VOLUME)
    String mVolume;

    @NonNull
    @ColumnInfo(name = MEDIA_TYPE)
    String mMediaType;

    /**
     * Starts at 1, and initEntity sets it to 1 again, so any row filled through initEntity is
     * stored with 1.
     */
    @ColumnInfo(name = AVAILABLE)
    int mAvailable = 1;

    @ColumnInfo(name = IS_OPEN)
    int mIsOpen;

    @ColumnInfo(name = SEEK_TO)
    int mSeekTo;

    @ColumnInfo(name = DURATION)
    long mDuration;

    @ColumnInfo(name = ALBUM_COVER)
    Integer mAlbumCover;

    @NonNull
    @ColumnInfo(name = DATE)
    String mDate;

    public static void migration(SupportSQLiteDatabase database, int oldVersion, int newVersion) {
        // Acts only on the exact step from 3 to 4; any other pair leaves the table as it is.
        if ((oldVersion == 3) && (newVersion == 4)) {
            // Rebuild the table through a temporary copy with the new schema
            String tmpTable = "new" + TABLE_NAME;
            // Placeholder {0} is the table name and {1} to {15} are the fifteen columns in field
            // order; album_id, media_id, original_id and album_cover are the only nullable ones.
            String createTmp = MessageFormat.format("CREATE TABLE {0} ({1} INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                            + " {2} INTEGER NOT NULL, {3} INTEGER, {4} INTEGER, {5} INTEGER, {6} TEXT NOT NULL,"
                            + " {7} TEXT NOT NULL, {8} TEXT NOT NULL, {9} TEXT NOT NULL, {10} INTEGER NOT NULL,"
                            + " {11} INTEGER NOT NULL, {12} INTEGER NOT NULL, {13} INTEGER NOT NULL, {14} INTEGER,"
                            + " {15} TEXT NOT NULL)",
                    tmpTable, ID, KID_ID, ALBUM_ID, MEDIA_ID, ORIGINAL_ID, DISPLAY_NAME, RELATIVE, VOLUME,
                    MEDIA_TYPE, AVAILABLE, IS_OPEN, SEEK_TO, DURATION, ALBUM_COVER, DATE);
            // The rows are copied into the new table before the drop. The drop follows the copy
            // and precedes the rename, because the rename needs the name to be free.
            String columns = ID + ", " + KID_ID + ", " + ALBUM_ID + ", " + MEDIA_ID + ", " + ORIGINAL_ID + ", "
                    + DISPLAY_NAME + ", " + RELATIVE + ", " + VOLUME + ", " + MEDIA_TYPE + ", " + AVAILABLE + ", "
                    + IS_OPEN + ", " + SEEK_TO + ", " + DURATION + ", " + ALBUM_COVER + ", " + DATE;
            // The same column string is used on both sides, so the insert and select lists cannot
            // fall out of order.
            String copyRows = "INSERT INTO " + tmpTable + " (" + columns + ") SELECT " + columns
                    + " FROM " + TABLE_NAME;
            String dropOld = "DROP TABLE " + TABLE_NAME;
            String renameTable = MessageFormat.format("ALTER TABLE {0} RENAME TO {1}",
                    tmpTable, TABLE_NAME);
            database.execSQL(createTmp);
            database.execSQL(copyRows);
            database.execSQL(dropOld);
            database.execSQL(renameTable);
        }
    }

    /**
     * Builds a fresh SLMediaModel field by field, packing the three path columns into one
     * MediaPath.
     */
    @Override
    public SLMediaModel getEntity() {
        SLMediaModel model = new SLMediaModel();
        model.setId(mId);
        model.setKidId(mKidId);
        model.setAlbumId(mAlbumId);
        model.setMediaId(mMediaId);
        model.setOriginalId(mOriginalId);
        model.setMediaPath(new MediaPath(mDisplayName, mRelative, mVolume));
        model.setMediaType(mMediaType);
        model.setAvailable(1);
        model.setIsOpen(mIsOpen);
        model.setSeekTo(mSeekTo);
        model.setDuration(mDuration);
        model.setAlbumCover(mAlbumCover);
        model.setCreationDate(mDate);
        return model;
    }

    /**
     * Sets every column, including the key. albumId, mediaId, originalId and cover are primitives,
     * so after this call none of their boxed fields is null.
     */
    public void initEntity(long id, int kidId, long albumId, long mediaId, long originalId, MediaPath path,
                           String type, int isOpen, int seekTo, long duration, int cover, String date) {
        mId = id;
        mKidId = kidId;
        mAlbumId = albumId;
        mMediaId = mediaId;
        mOriginalId = originalId;
        mDisplayName = path.getDisplayName();
        mRelative = path.getRelative();
        mVolume = path.getVolume();
        mMediaType = type;
        mAvailable = 1;
        mIsOpen = isOpen;
        mSeekTo = seekTo;
        mDuration = duration;
        mAlbumCover = cover;
        mDate = date;
    }

    /**
     * Copies a model into the row, including its id, by delegating to the field-by-field overload.
     */
    public void initEntity(SLMediaModel model) {
        initEntity(model.getId(), model.getKidId(), model.getAlbumId(), model.getMediaId(), model.getOriginalId(),
                model.getMediaPath(), model.getMediaType(), model.getIsOpen(), model.getSeekTo(),
                model.getDuration(), model.getAlbumCover(), model.getCreationDate());
    }
}
