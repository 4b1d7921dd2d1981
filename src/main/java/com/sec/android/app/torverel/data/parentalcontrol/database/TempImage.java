package com.sec.android.app.torverel.data.parentalcontrol.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.sec.garririo.data.dao.EntityWrapper;
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;
import com.sec.garririo.utils.MediaPath;

@Entity(tableName = "temp_images")
public class TempImage implements EntityWrapper {
    public static final String DISPLAY_NAME = "display_name";
    public static final String ID = "_id";
    public static final String MIME_TYPE = "mime_type";
    public static final String ORIGINAL_ID = "original_id";
    public static final String RELATIVE = "relative_path";
    public static final String TABLE_NAME = "temp_images";
    public static final String VOLUME = "volume_name";
    @ColumnInfo(name = "display_name")
    String mDisplayName;
    /**
     * With autoGenerate, an mId of 0 lets the database assign the id on insert.
     */
    @ColumnInfo(name = "_id")
    @PrimaryKey(autoGenerate = true)
    long mId;
    @ColumnInfo(name = "mime_type")
    String mMimeType;
    @ColumnInfo(name = "original_id")
    long mOriginalId;
    @ColumnInfo(name = "relative_path")
    String mRelative;
    @ColumnInfo(name = "volume_name")
    String mVolume;

    public void initMedia(long id, long originalId, String displayName, String relative, String volume, String mimeType) {
        this.mId = id;
        this.mOriginalId = originalId;
        this.mDisplayName = displayName;
        this.mRelative = relative;
        this.mVolume = volume;
        this.mMimeType = mimeType;
    }

    /**
     * Only the exact pairs 6 to 7 and 7 to 8 do anything; any other pair leaves the database
     * untouched.
     */
    public static void migration(SupportSQLiteDatabase database, int oldVersion, int newVersion) {
        if (oldVersion == 6 && newVersion == 7) {
            migrate6to7(database);
        } else if (oldVersion == 7 && newVersion == 8) {
            migrate7to8(database);
        }
    }

    /**
     * Drops the older tempImages table without copying its rows, then creates temp_images keyed by
     * original_id.
     */
    private static void migrate6to7(SupportSQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS tempImages");
        database.execSQL("CREATE TABLE temp_images (original_id INTEGER NOT NULL, display_name TEXT, relative_path TEXT, volume_name TEXT, mime_type TEXT, PRIMARY KEY(original_id))");
    }

    /**
     * Drops and recreates temp_images with an autoincrement _id key, so any rows stored under
     * schema 7 are lost.
     */
    private static void migrate7to8(SupportSQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS temp_images");
        database.execSQL("CREATE TABLE temp_images (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, original_id INTEGER NOT NULL, display_name TEXT, relative_path TEXT, volume_name TEXT, mime_type TEXT)");
    }

    @Override
    public MediaModel getEntity() {
        MediaModel mediaModel = new MediaModel();
        mediaModel.setId(this.mId);
        mediaModel.setOriginalId(this.mOriginalId);
        mediaModel.setMediaPath(new MediaPath(this.mDisplayName, this.mRelative, this.mVolume));
        mediaModel.setMediaType("image");
        return mediaModel;
    }
}
