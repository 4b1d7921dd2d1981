/*
 * Maps a row of the albums table, which links a kid id and a media id to an album path made of
 * display name, relative path and volume. The DAO implementation fills the package-visible fields
 * from cursors. getEntity turns a row into an SLAlbumModel, and the initEntity overloads fill a
 * row before it is inserted. migration rebuilds the table when the schema moves from version 3 to
 * 4.
 */
package com.sec.android.app.torverel.data.sideload.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.sec.garririo.data.dao.EntityWrapper;
import com.sec.garririo.domain.dto.parentalcontrol.AlbumModel;
import com.sec.garririo.domain.dto.parentalcontrol.SLAlbumModel;
import com.sec.garririo.utils.MediaPath;

import java.text.MessageFormat;

@Entity(tableName = "albums")
public class SideLoadAlbum implements EntityWrapper {
    public static final String TABLE_NAME = "albums";
    public static final String ID = "_id";
    public static final String KID_ID = "kid_id";
    public static final String MEDIA_ID = "media_id";
    public static final String DISPLAY_NAME = "display_name";
    public static final String RELATIVE = "relative_path";
    public static final String VOLUME = "volume_name";

    /**
     * A value of 0 gets a fresh key on insert, because the insert statement binds it through
     * nullif(?, 0).
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = ID)
    long mId;

    @ColumnInfo(name = KID_ID)
    int mKidId;

    @ColumnInfo(name = MEDIA_ID)
    Long mMediaId;

    @NonNull
    @ColumnInfo(name = DISPLAY_NAME)
    String mDisplayName;

    @NonNull
    @ColumnInfo(name = RELATIVE)
    String mRelative;

    @NonNull
    @ColumnInfo(name = VOLUME)
    String mVolume;

    /**
     * Acts only on the exact step from 3 to 4, so a call such as 2 to 4 leaves the table
     * untouched.
     */
    public static void migration(SupportSQLiteDatabase database, int oldVersion, int newVersion) {
        if ((oldVersion == 3) && (newVersion == 4)) {
            // Rebuild the table through a temporary copy with the new schema
            String tmpTable = "new" + TABLE_NAME;
            String createTmp = MessageFormat.format("CREATE TABLE {0} ({1} INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                            + " {2} INTEGER NOT NULL, {3} INTEGER, {4} TEXT NOT NULL, {5} TEXT NOT NULL, {6} TEXT NOT NULL)",
                    tmpTable, ID, KID_ID, MEDIA_ID, DISPLAY_NAME, RELATIVE, VOLUME);
            // Placeholders {1} to {6} appear in both lists, so each selected value lands in its
            // own column.
            String copyRows = MessageFormat.format("INSERT INTO {0} ({1}, {2}, {3}, {4}, {5}, {6})"
                            + " SELECT {1}, {2}, {3}, {4}, {5}, {6} FROM {7}",
                    tmpTable, ID, KID_ID, MEDIA_ID, DISPLAY_NAME, RELATIVE, VOLUME, TABLE_NAME);
            String dropOld = "DROP TABLE " + TABLE_NAME;
            String renameTable = MessageFormat.format("ALTER TABLE {0} RENAME TO {1}",
                    tmpTable, TABLE_NAME);
            // The steps must run in this order: rows are copied before the drop, and the drop
            // comes before the rename because the rename needs the albums name to be free.
            database.execSQL(createTmp);
            database.execSQL(copyRows);
            database.execSQL(dropOld);
            database.execSQL(renameTable);
        }
    }

    @Override
    public SLAlbumModel getEntity() {
        SLAlbumModel model = new SLAlbumModel();
        model.setId(mId);
        model.setKidId(mKidId);
        model.setMediaId(mMediaId);
        model.setMediaPath(new MediaPath(mDisplayName, mRelative, mVolume));
        return model;
    }

    /**
     * Passing id 0 lets the database assign the key, and because mediaId is a primitive, media_id
     * is never null after this call.
     */
    public void initEntity(long id, int kidId, long mediaId, String displayName, String relative, String volume) {
        mId = id;
        mKidId = kidId;
        mMediaId = mediaId;
        mDisplayName = displayName;
        mRelative = relative;
        mVolume = volume;
    }

    /**
     * Leaves mId alone, so on a new instance it stays 0 and insert assigns a key. The album
     * model's own id becomes the row's media id.
     */
    public void initEntity(AlbumModel model) {
        mKidId = model.getKidId();
        mMediaId = model.getId();
        mDisplayName = model.getMediaPath().getDisplayName();
        mRelative = model.getMediaPath().getRelative();
        mVolume = model.getMediaPath().getVolume();
    }

    public void initEntity(SLAlbumModel model) {
        initEntity(model.getId(), model.getKidId(), model.getMediaId(), model.getMediaPath().getDisplayName(),
                model.getMediaPath().getRelative(), model.getMediaPath().getVolume());
    }
}
