/*
 * Room entity for temp_audio rows, each describing one audio item by its generated _id, an
 * original id, a display name, a relative path, a volume, a MIME type, an album id and a creation
 * time. initMedia sets every column in one call. getEntity turns the row into a MediaModel tagged
 * as audio, joining the three path parts into one MediaPath. The static migration drops and
 * recreates the table on the 6 to 7 and 7 to 8 steps, discarding any stored rows.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.sec.garririo.data.dao.EntityWrapper;
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel;
import com.sec.garririo.utils.MediaPath;

@Entity(
        tableName = "temp_audio"
)
public class TempAudio implements EntityWrapper {
    public static final String TABLE_NAME = "temp_audio";
    public static final String ID = "_id";
    public static final String ORIGINAL_ID = "original_id";
    public static final String DISPLAY_NAME = "display_name";
    public static final String RELATIVE = "relative_path";
    public static final String VOLUME = "volume_name";
    public static final String MIME_TYPE = "mime_type";
    public static final String ALBUM_ID = "album_id";
    public static final String DATE = "creation_date";
    @ColumnInfo(
            name = "_id"
    )
    @PrimaryKey(
            autoGenerate = true
    )
    long mId;
    @ColumnInfo(
            name = "original_id"
    )
    long mOriginalId;
    @ColumnInfo(
            name = "display_name"
    )
    String mDisplayName;
    @ColumnInfo(
            name = "relative_path"
    )
    String mRelative;
    @ColumnInfo(
            name = "volume_name"
    )
    String mVolume;
    @ColumnInfo(
            name = "mime_type"
    )
    String mMimeType;
    @ColumnInfo(
            name = "album_id"
    )
    long mAlbumId;
    @ColumnInfo(
            name = "creation_date"
    )
    long mDate;

    public TempAudio() {
    }

    /**
     * Every column is overwritten, including mId, so an id of 0 is what marks the row as new.
     */
    public void initMedia(long id, long originalId, String display, String relative, String volume, String mime, long albumId, long date) {
        this.mId = id;
        this.mOriginalId = originalId;
        this.mDisplayName = display;
        this.mRelative = relative;
        this.mVolume = volume;
        this.mMimeType = mime;
        this.mAlbumId = albumId;
        this.mDate = date;
    }

    /**
     * Only the id, original id, path, creation date and the fixed media type "audio" reach the
     * model; mMimeType and mAlbumId are not copied.
     */
    public MediaModel getEntity() {
        MediaModel audio = new MediaModel();
        audio.setId(this.mId);
        audio.setOriginalId(this.mOriginalId);
        audio.setMediaPath(new MediaPath(this.mDisplayName, this.mRelative, this.mVolume));
        audio.setMediaType("audio");
        audio.setCreationDate(this.mDate);
        return audio;
    }

    /**
     * Only the exact pairs 6 to 7 and 7 to 8 act; any other version pair leaves the database as it
     * is.
     */
    public static void migration(SupportSQLiteDatabase database, int prevVersion, int nextVersion) {
        if (prevVersion == 6 && nextVersion == 7) {
            migrate6to7(database);
        } else if (prevVersion == 7 && nextVersion == 8) {
            migrate7to8(database);
        }

    }

    /**
     * Drops any table named tempAudio, then creates temp_audio keyed on original_id, with no _id
     * column.
     */
    private static void migrate6to7(SupportSQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS tempAudio");
        database.execSQL("CREATE TABLE temp_audio (original_id INTEGER NOT NULL, display_name TEXT, relative_path TEXT, volume_name TEXT, mime_type TEXT, album_id INTEGER NOT NULL, creation_date INTEGER NOT NULL, PRIMARY KEY(original_id))");
    }

    /**
     * Drops temp_audio with all its rows, then recreates it with an AUTOINCREMENT _id as primary
     * key, so original_id no longer has to be unique.
     */
    private static void migrate7to8(SupportSQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS temp_audio");
        database.execSQL("CREATE TABLE temp_audio (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, original_id INTEGER NOT NULL, display_name TEXT, relative_path TEXT, volume_name TEXT, mime_type TEXT, album_id INTEGER NOT NULL, creation_date INTEGER NOT NULL)");
    }
}
