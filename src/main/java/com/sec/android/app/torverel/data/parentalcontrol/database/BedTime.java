/*
 * Room entity for the `bed_time` table, in which each row holds one kid's bedtime settings as int
 * columns: a type, an everyday start and end, and a start and end for each weekday. A foreign key
 * links kid_id to the User entity's `_id` and cascades deletes, so deleting a user removes that
 * user's rows. The static migration method creates the table when the database steps from version
 * 7 to version 8, and does nothing for any other pair of versions. getEntity returns a fresh
 * BaseModel and copies none of the row's fields into it.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.sec.garririo.data.dao.EntityWrapper;
import com.sec.garririo.domain.dto.BaseModel;

/**
 * The child column kid_id references the parent column `_id` of User; CASCADE deletes the matching
 * bed_time rows when that user row is deleted.
 */
@Entity(tableName = BedTime.TABLE_NAME, foreignKeys = {@ForeignKey(entity = User.class, parentColumns = {BedTime.ID}, childColumns = {BedTime.KID_ID}, onDelete = ForeignKey.CASCADE)})
public class BedTime implements EntityWrapper<BaseModel> {

    // Only the table name is public; ID and KID_ID are package-visible so that the @ForeignKey
    // annotation above can refer to them, and the other column names are private.
    public static final String TABLE_NAME = "bed_time";
    static final String ID = "_id";
    static final String KID_ID = "kid_id";
    private static final String BED_TIME_TYPE = "bed_time_type";
    private static final String EVERYDAY_START_TIME = "everyday_start_time";
    private static final String EVERYDAY_END_TIME = "everyday_end_time";
    private static final String MONDAY_START_TIME = "monday_start_time";
    private static final String MONDAY_END_TIME = "monday_end_time";
    private static final String TUESDAY_START_TIME = "tuesday_start_time";
    private static final String TUESDAY_END_TIME = "tuesday_end_time";
    private static final String WEDNESDAY_START_TIME = "wednesday_start_time";
    private static final String WEDNESDAY_END_TIME = "wednesday_end_time";
    private static final String THURSDAY_START_TIME = "thursday_start_time";
    private static final String THURSDAY_END_TIME = "thursday_end_time";
    private static final String FRIDAY_START_TIME = "friday_start_time";
    private static final String FRIDAY_END_TIME = "friday_end_time";
    private static final String SATURDAY_START_TIME = "saturday_start_time";
    private static final String SATURDAY_END_TIME = "saturday_end_time";
    private static final String SUNDAY_START_TIME = "sunday_start_time";
    private static final String SUNDAY_END_TIME = "sunday_end_time";

    // With autoGenerate, Room treats an mId of 0 as unset on insert, and SQLite then assigns the
    // next id.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = ID)
    int mId;

    @ColumnInfo(name = KID_ID)
    int mKidId;

    @ColumnInfo(name = BED_TIME_TYPE)
    int mBedTimeType;

    @ColumnInfo(name = EVERYDAY_START_TIME)
    int mEverydayStartTime;

    @ColumnInfo(name = EVERYDAY_END_TIME)
    int mEverydayEndTime;

    @ColumnInfo(name = MONDAY_START_TIME)
    int mMondayStartTime;

    @ColumnInfo(name = MONDAY_END_TIME)
    int mMondayEndTime;

    @ColumnInfo(name = TUESDAY_START_TIME)
    int mTuesdayStartTime;

    @ColumnInfo(name = TUESDAY_END_TIME)
    int mTuesdayEndTime;

    @ColumnInfo(name = WEDNESDAY_START_TIME)
    int mWednesdayStartTime;

    @ColumnInfo(name = WEDNESDAY_END_TIME)
    int mWednesdayEndTime;

    @ColumnInfo(name = THURSDAY_START_TIME)
    int mThursdayStartTime;

    @ColumnInfo(name = THURSDAY_END_TIME)
    int mThursdayEndTime;

    @ColumnInfo(name = FRIDAY_START_TIME)
    int mFridayStartTime;

    @ColumnInfo(name = FRIDAY_END_TIME)
    int mFridayEndTime;

    @ColumnInfo(name = SATURDAY_START_TIME)
    int mSaturdayStartTime;

    @ColumnInfo(name = SATURDAY_END_TIME)
    int mSaturdayEndTime;

    @ColumnInfo(name = SUNDAY_START_TIME)
    int mSundayStartTime;

    @ColumnInfo(name = SUNDAY_END_TIME)
    int mSundayEndTime;

    // Room compares the resulting table with this entity's schema after migrating, so the column
    // names, INTEGER NOT NULL types and foreign key here must stay in step with the fields and
    // annotations above.
    private static void migrate7to8(SupportSQLiteDatabase database) {
        String sql = "CREATE TABLE " + TABLE_NAME + " (" +
                ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                KID_ID + " INTEGER NOT NULL, " +
                BED_TIME_TYPE + " INTEGER NOT NULL, " +
                EVERYDAY_START_TIME + " INTEGER NOT NULL, " +
                EVERYDAY_END_TIME + " INTEGER NOT NULL, " +
                MONDAY_START_TIME + " INTEGER NOT NULL, " +
                MONDAY_END_TIME + " INTEGER NOT NULL, " +
                TUESDAY_START_TIME + " INTEGER NOT NULL, " +
                TUESDAY_END_TIME + " INTEGER NOT NULL, " +
                WEDNESDAY_START_TIME + " INTEGER NOT NULL, " +
                WEDNESDAY_END_TIME + " INTEGER NOT NULL, " +
                THURSDAY_START_TIME + " INTEGER NOT NULL, " +
                THURSDAY_END_TIME + " INTEGER NOT NULL, " +
                FRIDAY_START_TIME + " INTEGER NOT NULL, " +
                FRIDAY_END_TIME + " INTEGER NOT NULL, " +
                SATURDAY_START_TIME + " INTEGER NOT NULL, " +
                SATURDAY_END_TIME + " INTEGER NOT NULL, " +
                SUNDAY_START_TIME + " INTEGER NOT NULL, " +
                SUNDAY_END_TIME + " INTEGER NOT NULL, " +
                "FOREIGN KEY (" + KID_ID + ") REFERENCES users(_id) ON DELETE CASCADE" +
                ")";
        // The statement has no IF NOT EXISTS, so it throws if a `bed_time` table is already
        // present.
        database.execSQL(sql);
    }

    // Only the exact pair (7, 8) has any effect; for example, migration(db, 6, 8) creates nothing,
    // so the table is made only when a call covers the single step from 7 to 8.
    public static void migration(@NonNull SupportSQLiteDatabase database, int startVersion, int endVersion) {
        if (startVersion == 7 && endVersion == 8) {
            migrate7to8(database);
        }
    }

    @NonNull
    @Override
    public BaseModel getEntity() {
        // The returned BaseModel is new and empty, so callers get none of the kid id or time
        // values from this row.
        return new BaseModel();
    }
}
