/*
 * Room entity for time_usage, recording a child's used time per date. kid_id links each row to
 * users._id, and onDelete 5 is CASCADE, so deleting a user removes that user's rows. The init
 * methods fill a row, migration builds the table from the older UsedTimeLimit table, and getEntity
 * turns a row into a TimeUsageModel.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.sec.garririo.data.dao.EntityWrapper;
import com.sec.garririo.domain.dto.parentalcontrol.TimeUsageModel;

@Entity(foreignKeys = {@ForeignKey(childColumns = "kid_id", entity = User.class, onDelete = 5, parentColumns = "_id")}, tableName = "time_usage")
public class TimeUsage implements EntityWrapper {
    public static final String DATE = "date";
    public static final String ID = "_id";
    public static final String KID_ID = "kid_id";
    public static final String TABLE_NAME = "time_usage";
    public static final String TIME_LIMIT = "time_limit";
    public static final String USED_TIME = "used_time";
    @ColumnInfo(name = "date")
    long mDate;
    @ColumnInfo(name = "_id")
    @PrimaryKey(autoGenerate = true)
    int mId;
    @ColumnInfo(name = "kid_id")
    int mKidId;
    @ColumnInfo(name = "time_limit")
    long mTimeLimit;
    @ColumnInfo(name = "used_time")
    long mUsedTime;

    public void initTimeUsage(int id, int kidId, long usedTime, long date) {
        this.mId = id;
        this.mKidId = kidId;
        this.mUsedTime = usedTime;
        this.mDate = date;
    }

    // Leaves mId unset, so a new object keeps 0 and Room's autoGenerate assigns the id on insert.
    public void initTimeUsage(int kidId, long usedTime, long date) {
        this.mKidId = kidId;
        this.mUsedTime = usedTime;
        this.mDate = date;
    }

    // The new table is created and filled before UsedTimeLimit is dropped, so the old rows
    // survive. The INSERT ... SELECT matches columns by position, relying on the same order as the
    // new table definition. Only the step 6 to 7 does anything.
    public static void migration(SupportSQLiteDatabase database, int oldVersion, int newVersion) {
        if (oldVersion == 6 && newVersion == 7) {
            database.execSQL("CREATE TABLE time_usage (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, kid_id INTEGER NOT NULL, used_time INTEGER NOT NULL, time_limit INTEGER NOT NULL, date INTEGER NOT NULL, FOREIGN KEY (kid_id) REFERENCES users(_id) ON DELETE CASCADE)");
            database.execSQL("INSERT INTO time_usage SELECT _id, kid_id, used_time, time_limit, date FROM UsedTimeLimit");
            database.execSQL("DROP TABLE UsedTimeLimit");
        }
    }

    @Override
    public TimeUsageModel getEntity() {
        return new TimeUsageModel(this.mId, this.mKidId, this.mDate, this.mUsedTime);
    }
}
