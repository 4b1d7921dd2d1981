/*
 * Defines the UserInfo table of per-user rows: name, photo, timers, button flags, owner details,
 * creation time and background color. It handles queries, writes and schema upgrades for that
 * table. UsedTimeLimitTable and UserInfoLimitsTable point their kid_id foreign keys at this
 * table's _id. Writes pass through ProviderUtils with COLUMNS as the allowed set, and reads use a
 * strict SQLiteQueryBuilder. onUpgrade rebuilds, extends or recreates the table, calling onCreate
 * in the two paths that drop it.
 */
package com.sec.kidsplat.parentalcontrol.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import com.sec.kidsplat.parentalcontrol.util.Constant;
import com.sec.garririo.utils.KidsLog;

import java.util.HashMap;

/**
 * Package-private, so only classes in this provider package reach it.
 */
class UserInfoTable {

    private static final String TAG = UserInfoTable.class.getSimpleName();
    /**
     * Also read by UsedTimeLimitTable and UserInfoLimitsTable to build their foreign keys, so
     * renaming it changes their schemas too.
     */
    static final String TABLE_NAME = "UserInfo";

    // the whitelisted columns
    private static final String[] COLUMNS = {BaseColumns._ID, "name",
            "photo", "birthdate",
            "gender", "playtimer", "playtimer_weekend",
            "back_button", "content_button",
            "storage_location", "parallax_effect",
            "enable_play_timer", "enable_play_timer_weekend",
            "device_owner_name", "device_owner_birthday",
            "character_birthday", "user_creation_time",
            "profile_bg_color"};

    public static int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs, SQLiteDatabase db, Context context) {
        return ProviderUtils.updateValues(TABLE_NAME, COLUMNS, values, selection, selectionArgs, db);
    }

    public static int delete(Uri uri, String selection, String[] selectionArgs, SQLiteDatabase db, Context context) {
        return ProviderUtils.deleteRows(TABLE_NAME, selection, selectionArgs, db);
    }

    public static Uri insert(Uri uri, ContentValues values, SQLiteDatabase db, Context context) {
        return ProviderUtils.insertValues(TABLE_NAME, ProviderContract.UserInfoContract.CONTENT_URI, COLUMNS, values, db);
    }

    /**
     * Three paths. A target of version 3 rebuilds the table by copying rows. Any other upgrade
     * clears photos starting with '@' and adds the columns the table lacks. A downgrade or an equal
     * version drops the table and recreates it, losing all users.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        KidsLog.d(TAG, "Upgrading db from version " + oldVersion + " to " + newVersion);
        // Checked before the version comparison, so a move to 3 from a higher version, such as 4
        // to 3, also takes this copy path instead of the drop-and-recreate branch.
        if(newVersion==3){
            db.beginTransaction();
            try {
            // The old rows are first copied to a temporary table so onCreate can make a fresh
            // UserInfo, and the rows are then copied back.
            db.execSQL("CREATE TABLE temp" + TABLE_NAME + " AS SELECT * FROM " + TABLE_NAME + ";");
            db.execSQL("DROP TABLE " + TABLE_NAME + ";");
            onCreate(db);
            // gender is not in the copied list, and onCreate gives it no default, so every copied
            // row gets NULL there. The old table must already hold all 17 listed columns;
            // otherwise the INSERT throws and the transaction rolls back to the original table.
            db.execSQL("INSERT INTO " + TABLE_NAME + " (_id, name, photo, birthdate, playtimer, playtimer_weekend, back_button, " +
                    "content_button, storage_location, parallax_effect, enable_play_timer, enable_play_timer_weekend, " +
                    "device_owner_name, device_owner_birthday, character_birthday, user_creation_time, profile_bg_color)  " +
                    "SELECT _id, name, photo, birthdate, playtimer, playtimer_weekend, back_button, content_button," +
                    " storage_location, parallax_effect, enable_play_timer, enable_play_timer_weekend, device_owner_name, " +
                    "device_owner_birthday, character_birthday, user_creation_time, profile_bg_color FROM temp"+TABLE_NAME+";");
            db.execSQL("DROP TABLE temp" + TABLE_NAME + ";");
            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

        }else if (newVersion > oldVersion) {
            // Photo edits and added columns share one transaction, so they commit together or not
            // at all, for an upgrade such as 1 to 2.
            db.beginTransaction();
            try {
                // The selection "_id" keeps rows whose _id is non-zero, which covers every stored
                // user. The null projection returns all existing columns, fixed before any ALTER
                // runs, and the getColumnIndex checks below rely on that.
                try(Cursor c = db.query("UserInfo",
                        null, "_id", null, null, null,null, null)) {
                    if (null != c) {
                        // One ContentValues serves every update because it only ever holds photo
                        // set to the empty string.
                        ContentValues cv = new ContentValues();
                        while (c.moveToNext()) {
                            // Clear photo values that start with '@'
                            String photo = c.getString(c.getColumnIndex("photo"));
                            if (photo != null && photo.startsWith("@")) {
                                cv.put("photo","");
                                // Each matching row is updated by its own _id. A photo such as
                                // "@abc" becomes "", while null and other values stay as they are.
                                db.update("UserInfo", cv, "_id = " + c.getInt(c.getColumnIndex("_id")), null);
                            }
                        }
                        // ADD COLUMN fails if the column already exists, so each column is added
                        // only where the table lacks it (onCreate's table has them all). Any
                        // SQLException is rethrown below, and the whole upgrade is rolled back,
                        // including the cleared photos.
                        if (c.getColumnIndex("playtimer_weekend") == -1) db.execSQL("ALTER TABLE UserInfo ADD COLUMN playtimer_weekend INTEGER DEFAULT 30;");
                        if (c.getColumnIndex("storage_location") == -1) db.execSQL("ALTER TABLE UserInfo ADD COLUMN storage_location INTEGER DEFAULT 0;");
                        if (c.getColumnIndex("enable_play_timer_weekend") == -1) db.execSQL("ALTER TABLE UserInfo ADD COLUMN enable_play_timer_weekend INTEGER;");
                        // SQLite refuses ADD COLUMN with NOT NULL unless a non-null default is
                        // given. So user_creation_time, profile_bg_color and gender each carry a
                        // default that existing rows take; for example, gender reads 0 for every
                        // old user. The value of Constant.DEFAULT_USER_CREATION_TIME is spliced
                        // into the SQL text exactly as it is.
                        if (c.getColumnIndex("user_creation_time") == -1) db.execSQL("ALTER TABLE " + UserInfoTable.TABLE_NAME + " ADD COLUMN user_creation_time TEXT NOT NULL DEFAULT "+Constant.DEFAULT_USER_CREATION_TIME+";");     // Add user creation time
                        if (c.getColumnIndex("profile_bg_color") == -1) db.execSQL("ALTER TABLE UserInfo ADD COLUMN profile_bg_color TEXT NOT NULL DEFAULT \"#f32323\";"); //Add background color
                        if (c.getColumnIndex("gender") == -1) db.execSQL("ALTER TABLE " + UserInfoTable.TABLE_NAME + " ADD COLUMN gender INTEGER NOT NULL DEFAULT 0;");
                        // Marked successful only once the photo updates and all needed ALTER
                        // statements have succeeded.
                        db.setTransactionSuccessful();
                    }
                }
            } catch (SQLException ex) {
                KidsLog.d(TAG,"Error Upgrading SQL" + ex);
                // After logging, the exception still reaches the caller, while the finally block
                // ends the transaction without success, undoing every change.
                throw ex;
            } finally {
                db.endTransaction();
            }
        } else {
            // Reached for an equal or lower target other than 3, such as 5 to 4, and every stored
            // user is lost.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }

    public static void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        // Inserts must always supply name, back_button, content_button, parallax_effect,
        // device_owner_name, device_owner_birthday, character_birthday, user_creation_time and
        // profile_bg_color, which are NOT NULL without defaults. When omitted, playtimer and
        // playtimer_weekend default to 30 and storage_location to 0.
        sb.append("CREATE TABLE ").append(TABLE_NAME).append('(')
                .append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("name").append(" TEXT NOT NULL, ")
                .append("photo").append(" TEXT, ")
                .append("birthdate").append(" TEXT, ")
                .append("gender").append(" INTEGER, ")
                .append("playtimer").append(" INTEGER ").append("DEFAULT ").append(30).append(", ")
                .append("playtimer_weekend").append(" INTEGER ").append("DEFAULT ").append(30).append(", ")
                .append("back_button").append(" INTEGER NOT NULL, ")
                .append("content_button").append(" INTEGER NOT NULL, ")
                .append("storage_location").append(" INTEGER ").append("DEFAULT ").append(0).append(", ")
                .append("parallax_effect").append(" INTEGER NOT NULL, ")
                .append("enable_play_timer").append(" INTEGER, ")
                .append("enable_play_timer_weekend").append(" INTEGER, ")
                .append("device_owner_name").append(" TEXT NOT NULL, ")
                .append("device_owner_birthday").append(" TEXT NOT NULL, ")
                .append("character_birthday").append(" TEXT NOT NULL, ")
                .append("user_creation_time").append(" TEXT NOT NULL, ")
                .append("profile_bg_color").append(" TEXT NOT NULL")
                .append(");");
        db.execSQL(sb.toString());
    }

    public static Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, SQLiteDatabase db, Context context) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE_NAME);
        builder.setStrict(true);
        // A given projection is mapped to itself, so any name passes the map and only SQLite
        // rejects unknown columns. A null projection returns all 18 COLUMNS.
        HashMap<String, String> projectionMap = new HashMap<String, String>();
        if (projection != null) {
            for (String column : projection) {
                projectionMap.put(column, column);
            }
        } else {
            for (String column : COLUMNS) {
                projectionMap.put(column, column);
            }
        }
        builder.setProjectionMap(projectionMap);
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }
}
