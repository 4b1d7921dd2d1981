/*
 * Room entity for temp_albums rows, each describing one album entry by its generated _id, an
 * original id, a display name, a relative path, a volume, a MIME type and a creation time.
 * initMedia fills every column at once. getEntity turns the row into an AlbumModel, joining the
 * three path parts into one MediaPath. The static migration handles the 6 to 7 and 7 to 8 steps by
 * dropping and recreating the table, so stored rows are discarded rather than carried over.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.sec.garririo.data.dao.EntityWrapper;
import com.sec.garririo.domain.dto.parentalcontrol.AlbumModel;
import com.sec.garririo.utils.MediaPath;

@Entity(
        tableName = "temp_albums"
)
public class TempAlbum implements EntityWrapper {
    public static final String TABLE_NAME = "temp_albums";
    public static final String ID = "_id";
    public static final String ORIGINAL_ID = "original_id";
    public static final String DISPLAY_NAME = "display_name";
    public static final String RELATIVE = "relative_path";
    public static final String VOLUME = "volume_name";
    public static final String MIME_TYPE = "mime_type";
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
            name = "creation_date"
    )
    long mDate;

    public TempAlbum() {
    }

    /**
     * An id of 0 gives a new row on insert; any other id overwrites the row holding that key.
     */
    public void initMedia(long id, long originalId, String display, String relative, String volume, String mime, long date) {
        this.mId = id;
        this.mOriginalId = originalId;
        this.mDisplayName = display;
        this.mRelative = relative;
        this.mVolume = volume;
        this.mMimeType = mime;
        this.mDate = date;
    }

    public AlbumModel getEntity() {
        AlbumModel album = new AlbumModel();
        album.setId(this.mId);
        album.setOriginalId(this.mOriginalId);
        album.setMediaPath(new MediaPath(this.mDisplayName, this.mRelative, this.mVolume));
        album.setMimeType(this.mMimeType);
        album.setCreationDate(this.mDate);
        return album;
    }

    /**
     * Only the exact pairs 6 to 7 and 7 to 8 do anything; any other version pair leaves the
     * database untouched.
     */
    public static void migration(SupportSQLiteDatabase database, int prevVersion, int nextVersion) {
        if (prevVersion == 6 && nextVersion == 7) {
            migrate6to7(database);
        } else if (prevVersion == 7 && nextVersion == 8) {
            migrate7to8(database);
        }

    }

    /**
     * Drops any table named tempAlbums, then creates temp_albums with no original_id column and no
     * AUTOINCREMENT.
     */
    private static void migrate6to7(SupportSQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS tempAlbums");
        database.execSQL("CREATE TABLE temp_albums (_id INTEGER NOT NULL, display_name TEXT, relative_path TEXT, volume_name TEXT, mime_type TEXT, creation_date INTEGER NOT NULL, PRIMARY KEY(_id))");
    }

    /**
     * Drops temp_albums with all its rows, then recreates it with original_id and an AUTOINCREMENT
     * _id to match the entity fields.
     */
    private static void migrate7to8(SupportSQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS temp_albums");
        database.execSQL("CREATE TABLE temp_albums (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, original_id INTEGER NOT NULL, display_name TEXT, relative_path TEXT, volume_name TEXT, mime_type TEXT, creation_date INTEGER NOT NULL)");
    }
}
