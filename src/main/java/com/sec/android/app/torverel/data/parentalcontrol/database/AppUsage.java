/*
 * Maps the app_usage table, where each row records the time a kid used one component on one date,
 * and turns a row into an AppUsageModel. The init methods fill a row before it is written. The
 * static migration steps bring older schemas onto this table: from version 6 it copies the
 * previous table's data, and from version 7 it rescales the stored times.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.sec.garririo.data.dao.EntityWrapper;
import com.sec.garririo.domain.dto.AppUsageModel;

/**
 * Rows point at users._id, so deleting a user deletes that user's usage rows through the cascade.
 */
@Entity(tableName = AppUsage.TABLE_NAME,
        foreignKeys = @ForeignKey(
                entity = User.class,
                parentColumns = "_id",
                childColumns = AppUsage.KID_ID,
                onDelete = ForeignKey.CASCADE))
public class AppUsage implements EntityWrapper {
    public static final String TABLE_NAME = "app_usage";
    public static final String ID = "_id";
    public static final String KID_ID = "kid_id";
    public static final String DATE = "date";
    public static final String COMPONENT_NAME = "component_name";
    public static final String USED_TIME = "used_time";

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name=ID)
    int mId;

    @ColumnInfo(name = KID_ID)
    int mKidId;

    @ColumnInfo(name = DATE)
    long mDate;

    @NonNull
    @ColumnInfo(name = COMPONENT_NAME)
    String mComponentName;

    @ColumnInfo(name = USED_TIME)
    long mUsedTime;

    public void initAppUsage(int id, int kidId, long usedTime, long date, String componentName) {
        mId = id;
        initAppUsage(kidId, usedTime, date, componentName);
    }

    /**
     * Leaves mId as it is, so a fresh object keeps 0, which the DAO's insert turns into NULL so
     * that the table assigns a new id.
     */
    public void initAppUsage(int kidId, long usedTime, long date, String componentName) {
        mKidId = kidId;
        mUsedTime = usedTime;
        mDate = date;
        mComponentName = componentName;
    }

    @Override
    public AppUsageModel getEntity() {
        return new AppUsageModel(mId, mKidId, mDate, mUsedTime, mComponentName);
    }

    /**
     * Copies the old rows by position (day into date, componentName into component_name, usedTime
     * into used_time) and drops the old table only after the copy has run.
     */
    private static void migrate6to7(final SupportSQLiteDatabase database) {
        database.execSQL("CREATE TABLE app_usage (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                "kid_id INTEGER NOT NULL, date INTEGER NOT NULL, component_name TEXT NOT NULL, used_time INTEGER NOT " +
                "NULL, FOREIGN KEY (kid_id) REFERENCES users(_id) ON DELETE CASCADE)");
        database.execSQL("INSERT INTO app_usage SELECT _id, kid_id, day, componentName, usedTime FROM " +
                "MostUsedApplication30Days");
        database.execSQL("DROP TABLE MostUsedApplication30Days");
    }

    private static void migrate7to8(final SupportSQLiteDatabase database) {
        // Integer division by 1000 truncates: a stored 1999 becomes 1, and 999 becomes 0.
        database.execSQL("UPDATE app_usage SET used_time = used_time / 1000");
    }

    /**
     * Runs a step only for the exact pairs 6 to 7 and 7 to 8; any other pair, including 6 to 8,
     * changes nothing here.
     */
    public static void migration(final SupportSQLiteDatabase database, int oldVersion, int newVersion) {
        if (oldVersion == 6 && newVersion == 7) {
            migrate6to7(database);
        } else if (oldVersion == 7 && newVersion == 8) {
            migrate7to8(database);
        }
    }
}
