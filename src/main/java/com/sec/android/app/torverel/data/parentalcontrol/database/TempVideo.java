package com.sec.android.app.torverel.data.parentalcontrol.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.sec.garririo.data.dao.EntityWrapper;
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;
import com.sec.garririo.utils.MediaPath;

@Entity(tableName = "temp_videos")
public class TempVideo implements EntityWrapper {
    public static final String DISPLAY_NAME = "display_name";
    public static final String DURATION = "duration";
    public static final String ID = "_id";
    public static final String MIME_TYPE = "mime_type";
    public static final String ORIGINAL_ID = "original_id";
    public static final String RELATIVE = "relative_path";
    public static final String TABLE_NAME = "temp_videos";
    public static final String VOLUME = "volume_name";
    @ColumnInfo(name = "display_name")
    String mDisplayName;
    @ColumnInfo(name = "duration")
    long mDuration;
    /**
     * Because autoGenerate is set, leaving mId at 0 lets the database pick the id on insert.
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

    public void initMedia(long id, long originalId, String displayName, String relative, String volume, String mimeType, long duration) {
        this.mId = id;
        this.mOriginalId = originalId;
        this.mDisplayName = displayName;
        this.mRelative = relative;
        this.mVolume = volume;
        this.mMimeType = mimeType;
        this.mDuration = duration;
    }

    /**
     * Only the pairs 6 to 7 and 7 to 8 run a migration; every other pair does nothing.
     */
    public static void migration(SupportSQLiteDatabase database, int oldVersion, int newVersion) {
        if (oldVersion == 6 && newVersion == 7) {
            migrate6to7(database);
        } else if (oldVersion == 7 && newVersion == 8) {
            migrate7to8(database);
        }
    }

    /**
     * Drops the older tempVideos table without copying rows, then creates temp_videos keyed by
     * original_id with a NOT NULL duration.
     */
    private static void migrate6to7(SupportSQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS tempVideos");
        database.execSQL("CREATE TABLE temp_videos (original_id INTEGER NOT NULL, display_name TEXT, relative_path TEXT, volume_name TEXT, mime_type TEXT, duration INTEGER NOT NULL, PRIMARY KEY(original_id))");
    }

    /**
     * Drops and recreates temp_videos with an autoincrement _id, discarding any rows stored under
     * schema 7.
     */
    private static void migrate7to8(SupportSQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS temp_videos");
        database.execSQL("CREATE TABLE temp_videos (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, original_id INTEGER NOT NULL, display_name TEXT, relative_path TEXT, volume_name TEXT, mime_type TEXT, duration INTEGER NOT NULL)");
    }

    @Override
    public MediaModel getEntity() {
        MediaModel mediaModel = new MediaModel();
        mediaModel.setId(this.mId);
        mediaModel.setOriginalId(this.mOriginalId);
        mediaModel.setMediaPath(new MediaPath(this.mDisplayName, this.mRelative, this.mVolume));
        mediaModel.setMediaType("video");
        mediaModel.setDuration(this.mDuration);
        return mediaModel;
    }
}
