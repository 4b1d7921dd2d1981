/*
 * Defines the Room row for a stored creation, plus column-name constants that the DAO queries
 * share. getEntity turns a row into a domain model by packing name, relative path and volume into
 * a MediaPath, and it leaves out the kid id and availability. A row can be built from
 * ContentValues, from raw fields or from a model. A static helper rebuilds the table when called
 * with start 3 and end 4.
 */
package com.sec.android.app.torverel.data.creation.database;

import android.content.ContentValues;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.sec.garririo.data.dao.EntityWrapper;
import com.sec.garririo.domain.dto.CreationModel;
import com.sec.garririo.utils.MediaPath;

@SuppressWarnings({"WeakerAccess", "unused"})
@Entity(tableName = Creation.TABLE_NAME)
public class Creation implements EntityWrapper {
    // These names serve both the column annotations below and the CreationDao query strings, so
    // changing one changes the schema and every query that uses it.
    public static final String ID = "_id";
    public static final String TABLE_NAME = "creations";
    public static final String KID_ID = "kid_id";
    public static final String DISPLAY_NAME = "display_name";
    public static final String VOLUME = "volume_name";
    public static final String RELATIVE = "relative_path";
    public static final String DATE = "creation_date";
    public static final String MEDIA_TYPE = "media_type";

    public static final String AVAILABLE = "available";

    // With autoGenerate, a row inserted with id 0 gets the next id from SQLite.
    @ColumnInfo(name = ID)
    @PrimaryKey(autoGenerate = true)
    int mId;

    @ColumnInfo(name = KID_ID)
    int mKidId;

    @NonNull
    @ColumnInfo(name = DISPLAY_NAME)
    String mDisplayName;

    @NonNull
    @ColumnInfo(name = VOLUME)
    String mVolume;

    @NonNull
    @ColumnInfo(name = RELATIVE)
    String mRelative;

    @NonNull
    @ColumnInfo(name = DATE)
    String mDate;

    @NonNull
    @ColumnInfo(name = MEDIA_TYPE)
    String mType;

    @NonNull
    @ColumnInfo(name = AVAILABLE)
    String mAvailable;

    @Override
    public CreationModel getEntity() {
        // The kid id and availability stay in the row and are not passed to the model.
        return new CreationModel(mId, new MediaPath(mDisplayName, mRelative, mVolume), mDate, mType);
    }

    // Copies only keys whose values are non-null. Missing strings stay null despite @NonNull, and
    // missing ids stay 0. Only the media type has a fallback: when the key is absent, the type
    // argument is used instead.
    public static Creation fromContentValues(@NonNull ContentValues values, String type) {
        Creation creation = new Creation();
        if (values.getAsInteger(Creation.ID) != null) {
            creation.mId = values.getAsInteger(Creation.ID);
        }
        if (values.getAsInteger(Creation.KID_ID) != null) {
            creation.mKidId = values.getAsInteger(Creation.KID_ID);
        }
        if (values.getAsString(Creation.DISPLAY_NAME) != null) {
            creation.mDisplayName = values.getAsString(Creation.DISPLAY_NAME);
        }
        if (values.getAsString(Creation.RELATIVE) != null) {
            creation.mRelative = values.getAsString(Creation.RELATIVE);
        }
        if (values.getAsString(Creation.VOLUME) != null) {
            creation.mVolume = values.getAsString(Creation.VOLUME);
        }
        if (values.getAsString(Creation.DATE) != null) {
            creation.mDate = values.getAsString(Creation.DATE);
        }
        if (values.getAsString(Creation.MEDIA_TYPE) != null) {
            creation.mType = values.getAsString(Creation.MEDIA_TYPE);
        } else {
            creation.mType = type;
        }
        if (values.getAsString(Creation.AVAILABLE) != null) {
            creation.mAvailable = values.getAsString(Creation.AVAILABLE);
        }
        return creation;
    }

    public void initCreation(int id, int kidId, String displayName, String relative,
                             String volume, String date, String type, String available) {
        mId = id;
        mKidId = kidId;
        mDisplayName = displayName;
        mRelative = relative;
        mVolume = volume;
        mDate = date;
        mType = type;
        mAvailable = available;
    }

    // Builds a row from a model and always marks it available with the string produced by
    // Boolean.toString(true).
    public void initCreation(CreationModel model) {
        initCreation(model.getId(), model.getKidId(), model.getMediaPath().getDisplayName(),
                model.getMediaPath().getRelative(), model.getMediaPath().getVolume(),
                model.getDate(), model.getType(), Boolean.toString(true));
    }

    // Does nothing unless start is 3 and end is 4; any other pair leaves the database untouched.
    public static void migration(SupportSQLiteDatabase database, int start, int end) {
        if (start == 3 && end == 4) {
            // The steps must run in this order. Rows are copied into newCreations before the old
            // table is dropped, and the rename needs the name creations to be free. In the copy,
            // the old data column fills display_name, relative_path and volume_name alike, and the
            // old date column feeds creation_date.
            String drop = "DROP TABLE ";

            // create new temp table
            database.execSQL("CREATE TABLE "
                    + "newCreations (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, kid_id INTEGER NOT NULL, display_name TEXT NOT NULL, relative_path TEXT NOT NULL, volume_name TEXT NOT NULL, creation_date TEXT NOT NULL, media_type TEXT NOT NULL, available TEXT NOT NULL)");
            // copy data from existing table
            database.execSQL("INSERT INTO newCreations (_id, kid_id, display_name, relative_path, volume_name, creation_date, media_type, available) SELECT _id, kid_id, data, data, data, date, media_type, available FROM creations");
            // remove original table
            database.execSQL(drop + "creations");
            // change temp table to original table
            database.execSQL("ALTER TABLE newCreations RENAME TO creations");
        }
    }
}
