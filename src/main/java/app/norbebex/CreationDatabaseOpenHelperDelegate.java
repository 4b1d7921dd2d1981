/*
 * Room open-helper delegate for a database with a single creations table. It creates and drops
 * that table, runs the database's registered callbacks on create, open and destructive migration,
 * and checks the on-disk table against the expected eight columns. onOpen first attaches the
 * connection and sets up invalidation tracking, and only then runs the open callbacks.
 */
package app.norbebex;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.sec.android.app.torverel.data.creation.database.CreationDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class CreationDatabaseOpenHelperDelegate extends RoomOpenHelper.Delegate {
    /**
     * Database whose callback lists and connection the hooks below read and update.
     */
    public final CreationDatabase_Impl database;

    public CreationDatabaseOpenHelperDelegate(CreationDatabase_Impl database) {
        // 5 is the schema version handed to Room, which compares it with the stored version to
        // decide whether migration is needed.
        super(5);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // Every column is NOT NULL, and _id is an autoincrementing primary key, so inserts leave
        // it unset.
        db.execSQL("CREATE TABLE IF NOT EXISTS `creations` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `kid_id` INTEGER NOT NULL, `display_name` TEXT NOT NULL, `relative_path` TEXT NOT NULL, `volume_name` TEXT NOT NULL, `creation_date` TEXT NOT NULL, `media_type` TEXT NOT NULL, `available` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room checks the stored identity hash on later opens to detect whether the on-disk schema
        // still matches this code.
        db.execSQL(
                "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'aa78456624033d1f02ff379c4e39e54d')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `creations`");
        // A null callback list means no callbacks are registered, so none run. The size is read
        // once before the loop.
        if (CreationDatabase_Impl.dropCallbacksToCheck(this.database) != null) {
            int size = CreationDatabase_Impl.dropCallbacksToCount(this.database).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) CreationDatabase_Impl.dropCallbacks(this.database).get(i)).onDestructiveMigration(db);
            }
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
        if (CreationDatabase_Impl.createCallbacksToCheck(this.database) != null) {
            int size = CreationDatabase_Impl.createCallbacksToCount(this.database).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) CreationDatabase_Impl.createCallbacks(this.database).get(i)).onCreate(supportSQLiteDatabase);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // The connection is attached and invalidation tracking initialised before the open
        // callbacks, so those callbacks see a ready database.
        CreationDatabase_Impl.attachDatabase(this.database, db);
        this.database.internalInitInvalidationTracker(db);
        if (CreationDatabase_Impl.openCallbacksToCheck(this.database) != null) {
            int size = CreationDatabase_Impl.openCallbacksToCount(this.database).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) CreationDatabase_Impl.openCallbacks(this.database).get(i)).onOpen(db);
            }
        }
    }
    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {

    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes Room's FTS sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Column arguments: name, type, not-null flag, primary-key position, default value,
        // origin. Only _id has position 1, which makes it the sole primary key.
        HashMap columns = new HashMap(8);
        columns.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        columns.put("kid_id", new TableInfo.Column("kid_id", "INTEGER", true, 0, null, 1));
        columns.put("display_name", new TableInfo.Column("display_name", "TEXT", true, 0, null, 1));
        columns.put("relative_path", new TableInfo.Column("relative_path", "TEXT", true, 0, null, 1));
        columns.put("volume_name", new TableInfo.Column("volume_name", "TEXT", true, 0, null, 1));
        columns.put("creation_date", new TableInfo.Column("creation_date", "TEXT", true, 0, null, 1));
        columns.put("media_type", new TableInfo.Column("media_type", "TEXT", true, 0, null, 1));
        columns.put("available", new TableInfo.Column("available", "TEXT", true, 0, null, 1));
        HashSet foreignKeys = new HashSet(0);
        // The expected table has no foreign keys and no indices; any found on disk make the
        // comparison fail.
        TableInfo expected = new TableInfo("creations", columns, foreignKeys, new HashSet(0));
        TableInfo found = TableInfo.read(db, "creations");
        // A false result carries expected and found table descriptions, and Room treats it as a
        // failed schema check.
        return expected.equals(found) ? new RoomOpenHelper.ValidationResult(true, null) :
                new RoomOpenHelper.ValidationResult(false, "creations(com.sec.android.app.torverel.data.creation.database.Creation).\n Expected:\n" + expected + "\n Found:\n" + found);
    }

}
