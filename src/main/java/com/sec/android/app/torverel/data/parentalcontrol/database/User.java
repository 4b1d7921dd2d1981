/*
 * Maps one row of the users table to and from the domain UserInfo object, and upgrades older
 * layouts of that table when the database version moves forward. Callers fill a User field by
 * field or from a UserInfo through initUser, Room stores and loads it through the annotated
 * fields, and getEntity turns it back into a new UserInfo. The static migration method picks one
 * step by the exact old and next version pair, and each step rewrites rows with hand-built SQL.
 * Two of those steps rebuild the whole table under a new layout. The column-name constants are
 * shared by the entity annotations and the migration SQL, so a rename must keep both in step.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.sec.android.app.torverel.common.keybox.ResourceBox;
import com.sec.garririo.data.concrete.PreferencesHelper;
import com.sec.garririo.data.dao.EntityWrapper;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;
import com.sec.garririo.utils.KidsLog;

import java.time.DayOfWeek;
import java.util.Arrays;

@Entity(tableName = User.TABLE_NAME)
public class User implements EntityWrapper<UserInfo> {
    /**
     * Log tag, the simple class name, used for migration errors and the cleanup message.
     */
    private static final String TAG = User.class.getSimpleName();

    /**
     * Room table name; the literal "users" in UserDao queries and the migration SQL built from
     * this constant both depend on it, so they must change together.
     */
    public static final String TABLE_NAME = "users";

    /**
     * Public primary-key column name; each migration step also uses it in its WHERE clauses to
     * address one row.
     */
    public static final String ID = "_id";
    private static final String NAME = "name";
    private static final String PHOTO = "photo";
    private static final String COLOR = "color";
    private static final String BIRTH_DATE = "birth_date";
    private static final String SHOW_CONTENT_PAGE = "show_content_page";
    private static final String STORAGE_LOCATION = "storage_location";
    private static final String CREATION_TIME = "creation_time";

    private static final String THEME = "theme";

    private static final String USE_SCREEN_TIME = "use_screen_time";
    private static final String USE_BED_TIME = "use_bed_time";
    private static final String SCREEN_TIME_TYPE = "screen_time_type";

    private static final String EVERYDAY_LIMIT = "everyday_limit";
    private static final String MONDAY_LIMIT = "monday_limit";
    private static final String TUESDAY_LIMIT = "tuesday_limit";
    private static final String WEDNESDAY_LIMIT = "wednesday_limit";
    private static final String THURSDAY_LIMIT = "thursday_limit";
    private static final String FRIDAY_LIMIT = "friday_limit";
    private static final String SATURDAY_LIMIT = "saturday_limit";
    private static final String SUNDAY_LIMIT = "sunday_limit";

    /**
     * Old playtime columns with no field in this class; they exist only in the version-7 table,
     * which migrate6to7 creates and migrate7to8 reads before dropping it.
     */
    private static final String PLAYTIME_WEEKDAYS = "playtime_weekdays";
    private static final String PLAYTIME_WEEKEND = "playtime_weekend";

    /**
     * With autoGenerate, an id of 0 on insert lets SQLite assign the next id, while a nonzero id
     * is stored as given.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = ID)
    int mId;

    @NonNull
    @ColumnInfo(name = NAME)
    String mName;

    @ColumnInfo(name = PHOTO)
    String mPhoto;

    @NonNull
    @ColumnInfo(name = COLOR)
    String mColor;

    @ColumnInfo(name = BIRTH_DATE)
    String mBirthDate;

    @ColumnInfo(name = SHOW_CONTENT_PAGE)
    int mShowContentPage;

    @ColumnInfo(name = STORAGE_LOCATION)
    int mStorageLocation;

    @NonNull
    @ColumnInfo(name = CREATION_TIME)
    String mCreationTime;

    @ColumnInfo(name = THEME)
    String mTheme;

    @ColumnInfo(name = USE_SCREEN_TIME)
    int mUseScreenTime;

    @ColumnInfo(name = USE_BED_TIME)
    int mUseBedTime;

    @ColumnInfo(name = SCREEN_TIME_TYPE)
    int mScreenTimeType;

    /**
     * migrate7to8 writes this field's column when the old weekday and weekend limits were equal,
     * leaving screen-time type 0; unequal limits go to the seven per-day columns below with type 1
     * instead.
     */
    @ColumnInfo(name = EVERYDAY_LIMIT)
    int mEverydayLimit;

    @ColumnInfo(name = MONDAY_LIMIT)
    int mMondayLimit;

    @ColumnInfo(name = TUESDAY_LIMIT)
    int mTuesdayLimit;

    @ColumnInfo(name = WEDNESDAY_LIMIT)
    int mWednesdayLimit;

    @ColumnInfo(name = THURSDAY_LIMIT)
    int mThursdayLimit;

    @ColumnInfo(name = FRIDAY_LIMIT)
    int mFridayLimit;

    @ColumnInfo(name = SATURDAY_LIMIT)
    int mSaturdayLimit;

    @ColumnInfo(name = SUNDAY_LIMIT)
    int mSundayLimit;

    public User() {
    }

    /**
     * Assigns every column field from its argument with no checks; theme comes before color here,
     * unlike the field order, so callers must pass arguments in exactly this positional order.
     */
    public void initUser(int mId, String mName, String mPhoto, String mBirthDate, int mShowContentPage,
                         int mStorageLocation, String mCreationTime, String mTheme, String mColor,
                         int mUseScreenTime, int mUseBedTime, int mScreenTimeType, int mEverydayLimit,
                         int mMondayLimit, int mTuesdayLimit, int mWednesdayLimit, int mThursdayLimit,
                         int mFridayLimit, int mSaturdayLimit, int mSundayLimit) {
        this.mId = mId;
        this.mName = mName;
        this.mPhoto = mPhoto;
        this.mColor = mColor;
        this.mBirthDate = mBirthDate;
        this.mShowContentPage = mShowContentPage;
        this.mStorageLocation = mStorageLocation;
        this.mCreationTime = mCreationTime;
        this.mTheme = mTheme;
        this.mUseScreenTime = mUseScreenTime;
        this.mUseBedTime = mUseBedTime;
        this.mScreenTimeType = mScreenTimeType;
        this.mEverydayLimit = mEverydayLimit;
        this.mMondayLimit = mMondayLimit;
        this.mTuesdayLimit = mTuesdayLimit;
        this.mWednesdayLimit = mWednesdayLimit;
        this.mThursdayLimit = mThursdayLimit;
        this.mFridayLimit = mFridayLimit;
        this.mSaturdayLimit = mSaturdayLimit;
        this.mSundayLimit = mSundayLimit;
    }

    /**
     * Delegates to the positional initUser: content-button maps to show-content-page,
     * profile-background color to color, and each weekday limit is read through
     * getDayOfWeekTimeLimit for Monday through Sunday.
     */
    public void initUser(UserInfo userInfo) {
        this.initUser(userInfo.getId(), userInfo.getUserName(), userInfo.getUserPhoto(), userInfo.getUserBirthDate(),
                userInfo.getContentButton(), userInfo.getStorageLocation(), userInfo.getUserCreationTime(),
                userInfo.getTheme(), userInfo.getProfileBgColor(), userInfo.getUseScreenTime(),
                userInfo.getUseBedTime(), userInfo.getScreenTimeType(), userInfo.getEverydayTimeLimit(),
                userInfo.getDayOfWeekTimeLimit(DayOfWeek.MONDAY), userInfo.getDayOfWeekTimeLimit(DayOfWeek.TUESDAY),
                userInfo.getDayOfWeekTimeLimit(DayOfWeek.WEDNESDAY),
                userInfo.getDayOfWeekTimeLimit(DayOfWeek.THURSDAY),
                userInfo.getDayOfWeekTimeLimit(DayOfWeek.FRIDAY), userInfo.getDayOfWeekTimeLimit(DayOfWeek.SATURDAY),
                userInfo.getDayOfWeekTimeLimit(DayOfWeek.SUNDAY));
    }

    /**
     * Builds a new UserInfo in the same argument order as initUser, passing every int field except
     * show-content-page through EntityWrapper.getInt first; strings are passed as they are.
     */
    @Override
    public UserInfo getEntity() {
        return new UserInfo(EntityWrapper.getInt(mId), mName, mPhoto, mBirthDate, mShowContentPage,
                EntityWrapper.getInt(mStorageLocation), mCreationTime, mTheme, mColor,
                EntityWrapper.getInt(mUseScreenTime), EntityWrapper.getInt(mUseBedTime),
                EntityWrapper.getInt(mScreenTimeType), EntityWrapper.getInt(mEverydayLimit),
                EntityWrapper.getInt(mMondayLimit), EntityWrapper.getInt(mTuesdayLimit),
                EntityWrapper.getInt(mWednesdayLimit), EntityWrapper.getInt(mThursdayLimit),
                EntityWrapper.getInt(mFridayLimit), EntityWrapper.getInt(mSaturdayLimit),
                EntityWrapper.getInt(mSundayLimit));
    }

    /**
     * Method to migrate for TorveRel DB
     * If need to change structure of DB, must update this code.
     *
     * @param context  Context
     * @param database SupportSQLiteDatabase
     * @param oldVer   old Version
     * @param verNext  next Version
     */
    public static void migration(Context context, SupportSQLiteDatabase database, int oldVer, int verNext) {
        // Only the exact pairs 4 to 5, 6 to 7 and 7 to 8 do anything; any other pair, including a
        // jump across several versions, returns with no change.
        if ((oldVer == 4) && (verNext == 5)) {
            migrate4to5(database);
        } else if ((oldVer == 6) && (verNext == 7)) {
            migrate6to7(database);
        } else if ((oldVer == 7) && (verNext == 8)) {
            migrate7to8(context, database);
        }
    }

    private static void migrate4to5(SupportSQLiteDatabase database) {
        // Works on the old UserInfo table inside one transaction, so an SQLException rolls back
        // every photo change made so far.
        database.beginTransaction();

        try (Cursor cursor = database.query("SELECT * FROM UserInfo")) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String photos = cursor.getString(cursor.getColumnIndex(PHOTO));

                    if (photos != null) {
                        // A photo such as "@12" parses to 12; if 12 is not in
                        // ResourceBox.CLIP_ART_LIST, that row's photo becomes the empty string,
                        // while null and strings without a leading "@" are kept.
                        if (photos.startsWith("@")) {
                            int clipartImage;
                            try {
                                clipartImage = Integer.parseInt(photos.substring(1));
                            } catch (NumberFormatException e) {
                                // Not "@" and a number: the row is left as it is.
                                continue;
                            }
                            if (!Arrays.asList(ResourceBox.CLIP_ART_LIST).contains(clipartImage)) {
                                database.execSQL("UPDATE UserInfo SET photo = ''" + " WHERE " + ID + " = "
                                        + cursor.getLong(cursor.getColumnIndex(ID)));
                            }
                        }
                    }
                }

                // Reached only when the cursor is non-null and the loop ends without an
                // SQLException; otherwise endTransaction rolls the updates back.
                database.setTransactionSuccessful();
            }
        } catch (SQLException e) {
            KidsLog.i(TAG, "Error Upgrading SQL" + e.getMessage());
        } finally {
            database.endTransaction();
        }
    }

    private static void migrate6to7(SupportSQLiteDatabase database) {
        // Creates the version-7 users table outside any transaction, while the old UserInfo table
        // still exists for the copy and the later flag pass.
        database.execSQL("CREATE TABLE " + TABLE_NAME +
                " (" + ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
                + NAME + " TEXT NOT NULL, " + PHOTO + " TEXT, " + COLOR + " TEXT NOT NULL, "
                + BIRTH_DATE + " TEXT, "
                + PLAYTIME_WEEKDAYS + " INTEGER NOT NULL DEFAULT 0, "
                + PLAYTIME_WEEKEND + " INTEGER NOT NULL DEFAULT 0, "
                + SHOW_CONTENT_PAGE + " INTEGER NOT NULL, "
                + STORAGE_LOCATION + " INTEGER NOT NULL DEFAULT 0, "
                + CREATION_TIME + " TEXT NOT NULL)");

        // Copy the data
        String oldTableName = "UserInfo";
        // An INSERT without a column list copies by position, so the SELECT order must match the
        // CREATE order: profile_bg_color lands in color, birthdate in birth_date, the two timers
        // in the playtime columns and content_button in show_content_page.
        database.execSQL("INSERT INTO " + TABLE_NAME + " SELECT " + ID + ", " + NAME + ", " + PHOTO + ", "
                + "profile_bg_color, birthdate, "
                + "playtimer, playtimer_weekend, "
                + "content_button, " + STORAGE_LOCATION + ", user_creation_time"
                + " FROM " + oldTableName);

        // A second pass over the old table sets a playtime column to 0 wherever its enable flag
        // was 0; for example, playtimer 60 with enable_play_timer 0 becomes playtime_weekdays 0,
        // which migrate7to8 then reads as screen time off.
        database.beginTransaction();
        try (Cursor cursor = database.query("SELECT * FROM " + oldTableName)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(cursor.getColumnIndex(ID));
                    int enable_play_timer = cursor.getInt(cursor.getColumnIndex("enable_play_timer"));
                    int enable_play_timer_weekend = cursor.getInt(cursor
                            .getColumnIndex("enable_play_timer_weekend"));

                    if (enable_play_timer == 0) {
                        database.execSQL("UPDATE " + TABLE_NAME + " SET playtime_weekdays = 0" + " WHERE " + ID
                                + " = " + id);
                    }

                    if (enable_play_timer_weekend == 0) {
                        database.execSQL("UPDATE " + TABLE_NAME + " SET playtime_weekend = 0" + " WHERE " + ID
                                + " = " + id);
                    }
                }
                database.setTransactionSuccessful();
            }
        } catch (SQLException e) {
            KidsLog.i(TAG, "Error Upgrading SQL" + e.getMessage());
        } finally {
            database.endTransaction();
        }

        // The drop runs after endTransaction and does not depend on whether the flag updates
        // committed.
        database.execSQL("DROP TABLE " + oldTableName);
    }

    private static void migrate7to8(Context context, SupportSQLiteDatabase database) {
        // Create tmp table
        final String tempTableName = "temp_users";
        // Builds the version-8 layout in a temporary table because columns are both added and
        // removed; the new flags default to 0, every limit defaults to 15, and theme starts null.
        database.execSQL("CREATE TABLE " + tempTableName +
                " (" + ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
                + NAME + " TEXT NOT NULL, " + PHOTO + " TEXT, " + COLOR + " TEXT NOT NULL, "
                + BIRTH_DATE + " TEXT, " + SHOW_CONTENT_PAGE + " INTEGER NOT NULL, "
                + STORAGE_LOCATION + " INTEGER NOT NULL DEFAULT 0, "
                + CREATION_TIME + " TEXT NOT NULL, "
                + THEME + " TEXT, "
                + USE_SCREEN_TIME + " INTEGER NOT NULL DEFAULT 0, "
                + USE_BED_TIME + " INTEGER NOT NULL DEFAULT 0, "
                + SCREEN_TIME_TYPE + " INTEGER NOT NULL DEFAULT 0, "
                + EVERYDAY_LIMIT + " INTEGER NOT NULL DEFAULT 15, "
                + MONDAY_LIMIT + " INTEGER NOT NULL DEFAULT 15, "
                + TUESDAY_LIMIT + " INTEGER NOT NULL DEFAULT 15, "
                + WEDNESDAY_LIMIT + " INTEGER NOT NULL DEFAULT 15, "
                + THURSDAY_LIMIT + " INTEGER NOT NULL DEFAULT 15, "
                + FRIDAY_LIMIT + " INTEGER NOT NULL DEFAULT 15, "
                + SATURDAY_LIMIT + " INTEGER NOT NULL DEFAULT 15, "
                + SUNDAY_LIMIT + " INTEGER NOT NULL DEFAULT 15)");

        // Copy the data
        database.execSQL("INSERT INTO " + tempTableName + " (" + ID + ", " + NAME + ", " + PHOTO + ", " + COLOR + "," +
                " " + BIRTH_DATE + ", " + SHOW_CONTENT_PAGE + ", " + STORAGE_LOCATION + "," +
                " " + CREATION_TIME + ")"
                + " SELECT " + ID + ", " + NAME + ", " + PHOTO + ", " + COLOR + ", " + BIRTH_DATE + ","
                + " " + SHOW_CONTENT_PAGE + ", " + STORAGE_LOCATION + ", " + CREATION_TIME
                + " FROM " + TABLE_NAME);

        // The copy above moves only the columns both layouts share, so the new columns keep their
        // defaults; this transaction then reads the old table, still intact, to derive each row's
        // screen-time settings.
        database.beginTransaction();
        try (Cursor cursor = database.query("SELECT * FROM " + TABLE_NAME)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(cursor.getColumnIndex(ID));
                    int weekdays_limit = cursor.getInt(cursor.getColumnIndex(PLAYTIME_WEEKDAYS));
                    int weekend_limit = cursor.getInt(cursor.getColumnIndex(PLAYTIME_WEEKEND));

                    // Weekdays 60 and weekend 120 give use_screen_time 1, type 1, Monday to Friday
                    // 60 and Saturday and Sunday 120, with everyday left at 15. Weekdays 30 and
                    // weekend 30 give use_screen_time 1 and everyday 30. Weekdays 0 and weekend 45
                    // take the split path with Monday to Friday at 0, and 0 and 0 keep all
                    // defaults.
                    if ((weekdays_limit > 0) || (weekend_limit > 0)) {
                        // Enabled ScreenTime
                        database.execSQL("UPDATE " + tempTableName + " SET " + USE_SCREEN_TIME + " = 1" + " WHERE " + ID
                                + " = " + id);

                        if (weekdays_limit == weekend_limit) {
                            // Set everyday ScreenTime
                            database.execSQL("UPDATE " + tempTableName + " SET " + EVERYDAY_LIMIT + " = "
                                    + weekdays_limit + " WHERE " + ID + " = " + id);
                        } else { // Set separate weekday/weekend ScreenTime
                            database.execSQL("UPDATE " + tempTableName + " SET " +
                                    SCREEN_TIME_TYPE + " = 1, " +
                                    MONDAY_LIMIT + "=" + weekdays_limit + ", " +
                                    TUESDAY_LIMIT + " = " + weekdays_limit + ", " +
                                    WEDNESDAY_LIMIT + " = " + weekdays_limit + ", " +
                                    THURSDAY_LIMIT + " = " + weekdays_limit + ", " +
                                    FRIDAY_LIMIT + " = " + weekdays_limit + ", " +
                                    SATURDAY_LIMIT + " = " + weekend_limit + ", " +
                                    SUNDAY_LIMIT + " = " + weekend_limit +
                                    " WHERE " + ID + " = " + id);
                        }
                    }
                }
            }
            // Unlike the earlier steps, this call sits outside the null-cursor check, so a null
            // cursor still commits.
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            KidsLog.i(TAG, "Error Upgrading SQL" + e.getMessage());
        } finally {
            database.endTransaction();
        }

        // The drop and the rename must follow the loop, which still reads the old rows, and both
        // run outside the transaction.
        database.execSQL("DROP TABLE " + TABLE_NAME);

        // After the rename the table again has the name Room expects; the shared-preferences file
        // SHARED_BIRTHDAY is then deleted, and the value deletePrefsFiles returns is logged.
        database.execSQL("ALTER TABLE " + tempTableName + " RENAME TO " + TABLE_NAME);

        // Finally, delete old pref xml
        KidsLog.i(TAG, "Delete unused old pref xml file = " +
                PreferencesHelper.deletePrefsFiles(context, "SHARED_BIRTHDAY"));
    }
}
