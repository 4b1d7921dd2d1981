/*
 * Describes a parental-control SQLite schema at version 12 to Room's open helper: it holds the SQL
 * that creates and drops 18 tables and an expected description of each table to check an opened
 * file against. Room calls createAllTables on a new file and then onCreate. On every open it calls
 * onOpen, which hands the connection to the held database object, turns on foreign-key
 * enforcement, starts invalidation tracking and then notifies open callbacks. Around migrations,
 * onPreMigrate clears full-text sync triggers and dropAllTables serves destructive rebuilds.
 * onValidateSchema reads each table back from the file and stops at the first one that differs.
 * The callback lists on the held database object are the only state shared across these paths, and
 * they are read only through its static accessors.
 */
package app.usage3;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The CREATE statements in createAllTables and the TableInfo expectations in onValidateSchema must
 * describe the same columns, types, nullability, primary-key positions and foreign keys. If one
 * side is edited alone, a file freshly built by createAllTables fails validation on the check that
 * follows.
 */
public final class ParentalControlSchemaHelper extends RoomOpenHelper.Delegate {
    /**
     * Shared by every lifecycle method here; its creation, open and drop callback lists are read
     * through static accessors on its class. onOpen calls an instance method on it, so it must be
     * non-null by the time the file is opened.
     */
    public final ParentalControlDatabase_Impl database;

    /**
     * Passes 12 to Delegate as the schema version; Room compares it with the version stored in the
     * file, and a file at any other version goes through the migration path rather than straight
     * to onOpen.
     */
    public ParentalControlSchemaHelper(ParentalControlDatabase_Impl parentalControlDatabase_Impl) {
        super(12);
        this.database = parentalControlDatabase_Impl;
    }

    /**
     * Every statement uses IF NOT EXISTS, so a table already in the file is kept as is even when
     * its columns differ from these; such a difference surfaces only later, in onValidateSchema.
     */
    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        // _id is an INTEGER primary key without AUTOINCREMENT, so this table has no guarantee that
        // ids of deleted rows are never handed out again, unlike users below.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `setup_info` (`_id` INTEGER NOT NULL, `device_provision` INTEGER NOT NULL, `current_user_id` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        // Parent of the per-user data: eight tables below point kid_id at users._id. AUTOINCREMENT
        // stops SQLite from reusing the id of a deleted user, so an old kid_id cannot match a
        // newer user. Only photo, theme and the two app-in-sleep text columns may be null; an
        // insert must supply every other column.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `users` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `photo` TEXT, `color` TEXT NOT NULL, `birth_date` INTEGER NOT NULL, `friend` TEXT NOT NULL, `show_content_page` INTEGER NOT NULL, `show_recommended_app` INTEGER NOT NULL, `storage_location` INTEGER NOT NULL, `creation_time` TEXT NOT NULL, `theme` TEXT, `use_screen_time` INTEGER NOT NULL, `use_app_in_sleep` INTEGER NOT NULL, `left_app_in_sleep` TEXT, `right_app_in_sleep` TEXT, `enable_left_app_in_sleep` INTEGER NOT NULL, `enable_right_app_in_sleep` INTEGER NOT NULL)");
        // With enforcement on, ON DELETE CASCADE removes this table's rows when their users row is
        // deleted. ON UPDATE NO ACTION makes a change to a referenced users._id fail at the end of
        // that statement rather than follow it here.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `time_usage` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `kid_id` INTEGER NOT NULL, `used_time` INTEGER NOT NULL, `time_limit` INTEGER NOT NULL, `date` INTEGER NOT NULL, `limit_type` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, FOREIGN KEY(`kid_id`) REFERENCES `users`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Only _id is unique here, so several rows may share the same kid_id, date and
        // package_name; the users cascade works as it does for time_usage.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `app_usage` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `kid_id` INTEGER NOT NULL, `date` INTEGER NOT NULL, `package_name` TEXT NOT NULL, `used_time` INTEGER NOT NULL, `limit_type` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, FOREIGN KEY(`kid_id`) REFERENCES `users`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Same per-user cascade; contact_id is a plain integer with no foreign key, so nothing
        // ties it to a row in contacts.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `contact_usage` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `kid_id` INTEGER NOT NULL, `contact_id` INTEGER NOT NULL, `call_time` INTEGER NOT NULL, `date` INTEGER NOT NULL, FOREIGN KEY(`kid_id`) REFERENCES `users`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Keyed by the text name, so a second insert with an existing name runs into the
        // primary-key constraint. No foreign key ties this table to a user, so user deletion
        // leaves it untouched.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `sb` (`name` TEXT NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`name`))");
        // References apps, which is only created two statements later; SQLite accepts a foreign
        // key to a table that does not exist yet and resolves it when rows are written, so this
        // order works. Example: deleting users row 5 cascades to its apps rows, and each removed
        // apps row cascades in turn to its apps_limit rows.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `apps_limit` (`_id` INTEGER NOT NULL, `app_id` INTEGER NOT NULL, `limit_type` INTEGER NOT NULL, `limit_time` INTEGER NOT NULL, PRIMARY KEY(`_id`), FOREIGN KEY(`app_id`) REFERENCES `apps`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // name, number_id and photo_id may be null while clipart_id may not; the row is removed
        // with its user through the kid_id cascade.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `contacts` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `kid_id` INTEGER NOT NULL, `contact_id` INTEGER NOT NULL, `name` TEXT, `number_id` INTEGER, `photo_id` INTEGER, `clipart_id` INTEGER NOT NULL, FOREIGN KEY(`kid_id`) REFERENCES `users`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // _id has no AUTOINCREMENT, and apps_limit.app_id points at it, so the cascade from users
        // reaches apps_limit through this table.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `apps` (`_id` INTEGER NOT NULL, `kid_id` INTEGER NOT NULL, `package_name` TEXT NOT NULL, `component_name` TEXT, `cell` INTEGER NOT NULL, PRIMARY KEY(`_id`), FOREIGN KEY(`kid_id`) REFERENCES `users`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // A daily limit plus one limit per weekday, all NOT NULL, so every row must carry all
        // eight limit values together with screen_time_type.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `screen_time` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `kid_id` INTEGER NOT NULL, `screen_time_type` INTEGER NOT NULL, `everyday_limit` INTEGER NOT NULL, `monday_limit` INTEGER NOT NULL, `tuesday_limit` INTEGER NOT NULL, `wednesday_limit` INTEGER NOT NULL, `thursday_limit` INTEGER NOT NULL, `friday_limit` INTEGER NOT NULL, `saturday_limit` INTEGER NOT NULL, `sunday_limit` INTEGER NOT NULL, FOREIGN KEY(`kid_id`) REFERENCES `users`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // enable and the seven weekday columns are NOT NULL integers, so an insert has to set each
        // one explicitly.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `bed_time` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `kid_id` INTEGER NOT NULL, `title` TEXT NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `enable` INTEGER NOT NULL, `monday` INTEGER NOT NULL, `tuesday` INTEGER NOT NULL, `wednesday` INTEGER NOT NULL, `thursday` INTEGER NOT NULL, `friday` INTEGER NOT NULL, `saturday` INTEGER NOT NULL, `sunday` INTEGER NOT NULL, FOREIGN KEY(`kid_id`) REFERENCES `users`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // available and album_cover are the only nullable columns; original_id and is_sync_album
        // are required on every row.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `media` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `kid_id` INTEGER NOT NULL, `display_name` TEXT NOT NULL, `relative_path` TEXT NOT NULL, `volume_name` TEXT NOT NULL, `creation_date` INTEGER NOT NULL, `media_type` TEXT NOT NULL, `available` TEXT, `original_id` INTEGER NOT NULL, `is_sync_album` INTEGER NOT NULL, `album_cover` INTEGER, FOREIGN KEY(`kid_id`) REFERENCES `users`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // None of the four temp_ tables has a foreign key, so deleting a user never removes their
        // rows, and foreign-key enforcement does not touch them.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `temp_albums` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `original_id` INTEGER NOT NULL, `display_name` TEXT, `relative_path` TEXT, `volume_name` TEXT, `mime_type` TEXT, `creation_date` INTEGER NOT NULL)");
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `temp_images` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `original_id` INTEGER NOT NULL, `display_name` TEXT, `relative_path` TEXT, `volume_name` TEXT, `mime_type` TEXT)");
        // Matches temp_images with one extra required duration column.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `temp_videos` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `original_id` INTEGER NOT NULL, `display_name` TEXT, `relative_path` TEXT, `volume_name` TEXT, `mime_type` TEXT, `duration` INTEGER NOT NULL)");
        // album_id is required but has no foreign key to temp_albums, so nothing checks that the
        // album exists.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `temp_audio` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `original_id` INTEGER NOT NULL, `display_name` TEXT, `relative_path` TEXT, `volume_name` TEXT, `mime_type` TEXT, `album_id` INTEGER NOT NULL, `creation_date` INTEGER NOT NULL)");
        // Keyed by keyword text; curation_app rows hang off this key.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `curation_info` (`keyword` TEXT NOT NULL, `title` TEXT, `priority` TEXT, `banner_url` TEXT, PRIMARY KEY(`keyword`))");
        // The primary key is the pair (package_name, info_keyword), so one package may appear once
        // under each keyword. Deleting a curation_info row cascades to every curation_app row
        // carrying its keyword.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `curation_app` (`package_name` TEXT NOT NULL, `name` TEXT, `icon_url` TEXT, `version_code` INTEGER NOT NULL, `info_keyword` TEXT NOT NULL, PRIMARY KEY(`package_name`, `info_keyword`), FOREIGN KEY(`info_keyword`) REFERENCES `curation_info`(`keyword`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Room's own bookkeeping table, created last and never dropped by dropAllTables.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 together with INSERT OR REPLACE keeps a single row, overwriting the
        // stored hash each time this runs. Room reads the hash back on later opens to check that
        // the file matches this schema.
        supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '78dc417b7de36b87696df8f056db66aa')");
    }

    /**
     * Drops every entity table but leaves room_master_table in place, then reports the destructive
     * migration to registered callbacks.
     */
    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        // IF EXISTS lets each drop go ahead when a table is already missing, so one absent table
        // does not stop the rest of the sequence.
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `setup_info`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `users`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `time_usage`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `app_usage`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `contact_usage`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `sb`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `apps_limit`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `contacts`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `apps`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `screen_time`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `bed_time`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `media`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `temp_albums`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `temp_images`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `temp_videos`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `temp_audio`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `curation_info`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `curation_app`");
        // Callbacks run only after all drops, so each one sees the emptied file; a null callback
        // list skips notification entirely.
        if (ParentalControlDatabase_Impl.getCallbacksForDropCheck(this.database) != null) {
            // The size is read once through its own accessor, and each index below it is fetched
            // and cast to RoomDatabase.Callback; an empty list gives a size of 0 and the loop body
            // never runs.
            int size = ParentalControlDatabase_Impl.getCallbacksForDropCount(this.database).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) ParentalControlDatabase_Impl.getCallbacksForDrop(this.database).get(i)).onDestructiveMigration(supportSQLiteDatabase);
            }
        }
    }

    /**
     * Runs once for a new file, after createAllTables has built the tables. It issues no SQL
     * itself and only notifies creation callbacks in list order.
     */
    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
        // A null list means no callbacks are registered; the count and element accessors below are
        // only reached when this check passes.
        if (ParentalControlDatabase_Impl.getCallbacksForCreateCheck(this.database) != null) {
            int size = ParentalControlDatabase_Impl.getCallbacksForCreateCount(this.database).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) ParentalControlDatabase_Impl.getCallbacksForCreate(this.database).get(i)).onCreate(supportSQLiteDatabase);
            }
        }
    }

    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Gives the database object this connection before the later steps, which work through the
        // same object.
        ParentalControlDatabase_Impl.setDatabase(this.database, supportSQLiteDatabase);
        supportSQLiteDatabase.execSQL("PRAGMA foreign_keys = ON");
        this.database.internalInitInvalidationTracker(supportSQLiteDatabase);
        // Open callbacks run last, in list order, and a null list skips them.
        if (ParentalControlDatabase_Impl.getCallbacksForOpenCheck(this.database) != null) {
            int size = ParentalControlDatabase_Impl.getCallbacksForOpenCount(this.database).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) ParentalControlDatabase_Impl.getCallbacksForOpen(this.database).get(i)).onOpen(supportSQLiteDatabase);
            }
        }
    }

    /**
     * Nothing needs to run after a migration for this schema, so the hook is left empty.
     */
    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
    }

    /**
     * Runs before migrations are applied.
     */
    @Override // androidx.room.RoomOpenHelper.Delegate
    public final void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Removes any triggers Room uses to keep full-text tables in sync so that migrations can
        // alter tables freely. No full-text table is created here, so a file built by
        // createAllTables has none to remove.
        DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
    }

    /**
     * Checks the 18 tables in creation order and returns a failing result at the first one whose
     * live shape differs from the expected one. Example: if the file's users.photo were declared
     * NOT NULL, the column read back would have notNull true against the expected false, equals
     * would fail, and the 16 tables after users would never be checked.
     */
    @Override // androidx.room.RoomOpenHelper.Delegate
    public final androidx.room.RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase supportSQLiteDatabase) {
        // The Column arguments are name, declared type, not-null flag, position in the primary key
        // (0 when the column is not part of it), default value, and 1 to mark the expectation as
        // coming from the entity. Each map's initial capacity equals its table's column count.
        HashMap hashMap = new HashMap(3);
        hashMap.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        hashMap.put("device_provision", new TableInfo.Column("device_provision", "INTEGER", true, 0, null, 1));
        hashMap.put("current_user_id", new TableInfo.Column("current_user_id", "INTEGER", true, 0, null, 1));
        // The two empty sets state that this table is expected to have neither foreign keys nor
        // indices.
        TableInfo tableInfo = new TableInfo("setup_info", hashMap, new HashSet(0), new HashSet(0));
        TableInfo read = TableInfo.read(supportSQLiteDatabase, "setup_info");
        // A difference in any column attribute, foreign key or index counts as a mismatch and ends
        // validation here.
        if (!tableInfo.equals(read)) {
            // The message names the table and its entity class, then prints the expected and found
            // descriptions one after the other, so the differing attribute can be read straight
            // off the two.
            StringBuilder message = new StringBuilder("setup_info(com.sec.android.app.torverel.data.parentalcontrol.database.SetupWizard).\n Expected:\n");
            message.append(tableInfo);
            message.append("\n Found:\n");
            message.append(read);
            return new RoomOpenHelper.ValidationResult(false, message.toString());
        }
        HashMap hashMap2 = new HashMap(17);
        hashMap2.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        hashMap2.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        hashMap2.put("photo", new TableInfo.Column("photo", "TEXT", false, 0, null, 1));
        hashMap2.put("color", new TableInfo.Column("color", "TEXT", true, 0, null, 1));
        hashMap2.put("birth_date", new TableInfo.Column("birth_date", "INTEGER", true, 0, null, 1));
        hashMap2.put("friend", new TableInfo.Column("friend", "TEXT", true, 0, null, 1));
        hashMap2.put("show_content_page", new TableInfo.Column("show_content_page", "INTEGER", true, 0, null, 1));
        hashMap2.put("show_recommended_app", new TableInfo.Column("show_recommended_app", "INTEGER", true, 0, null, 1));
        hashMap2.put("storage_location", new TableInfo.Column("storage_location", "INTEGER", true, 0, null, 1));
        hashMap2.put("creation_time", new TableInfo.Column("creation_time", "TEXT", true, 0, null, 1));
        hashMap2.put("theme", new TableInfo.Column("theme", "TEXT", false, 0, null, 1));
        hashMap2.put("use_screen_time", new TableInfo.Column("use_screen_time", "INTEGER", true, 0, null, 1));
        hashMap2.put("use_app_in_sleep", new TableInfo.Column("use_app_in_sleep", "INTEGER", true, 0, null, 1));
        hashMap2.put("left_app_in_sleep", new TableInfo.Column("left_app_in_sleep", "TEXT", false, 0, null, 1));
        hashMap2.put("right_app_in_sleep", new TableInfo.Column("right_app_in_sleep", "TEXT", false, 0, null, 1));
        hashMap2.put("enable_left_app_in_sleep", new TableInfo.Column("enable_left_app_in_sleep", "INTEGER", true, 0, null, 1));
        hashMap2.put("enable_right_app_in_sleep", new TableInfo.Column("enable_right_app_in_sleep", "INTEGER", true, 0, null, 1));
        // users is expected to declare no foreign keys of its own, even though eight other tables
        // reference it.
        TableInfo tableInfo2 = new TableInfo("users", hashMap2, new HashSet(0), new HashSet(0));
        TableInfo read2 = TableInfo.read(supportSQLiteDatabase, "users");
        if (!tableInfo2.equals(read2)) {
            StringBuilder message = new StringBuilder("users(com.sec.android.app.torverel.data.parentalcontrol.database.User).\n Expected:\n");
            message.append(tableInfo2);
            message.append("\n Found:\n");
            message.append(read2);
            return new RoomOpenHelper.ValidationResult(false, message.toString());
        }
        // The 8 time_usage columns, followed by its single foreign key.
        HashMap hashMap3 = new HashMap(8);
        hashMap3.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        hashMap3.put("kid_id", new TableInfo.Column("kid_id", "INTEGER", true, 0, null, 1));
        hashMap3.put("used_time", new TableInfo.Column("used_time", "INTEGER", true, 0, null, 1));
        hashMap3.put("time_limit", new TableInfo.Column("time_limit", "INTEGER", true, 0, null, 1));
        hashMap3.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        hashMap3.put("limit_type", new TableInfo.Column("limit_type", "INTEGER", true, 0, null, 1));
        hashMap3.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, 1));
        hashMap3.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0, null, 1));
        HashSet hashSet = new HashSet(1);
        // ForeignKey takes the referenced table, the delete action, the update action, the local
        // columns and then the referenced columns, so "CASCADE" here matches the ON DELETE CASCADE
        // in the DDL.
        hashSet.add(new TableInfo.ForeignKey("users", "CASCADE", "NO ACTION", Arrays.asList("kid_id"), Arrays.asList("_id")));
        TableInfo tableInfo3 = new TableInfo("time_usage", hashMap3, hashSet, new HashSet(0));
        TableInfo read3 = TableInfo.read(supportSQLiteDatabase, "time_usage");
        if (!tableInfo3.equals(read3)) {
            StringBuilder message = new StringBuilder("time_usage(com.sec.android.app.torverel.data.parentalcontrol.database.TimeUsage).\n Expected:\n");
            message.append(tableInfo3);
            message.append("\n Found:\n");
            message.append(read3);
            return new RoomOpenHelper.ValidationResult(false, message.toString());
        }
        // The app_usage check uses the same kid_id foreign key as time_usage, but its package_name
        // column is TEXT.
        HashMap hashMap4 = new HashMap(8);
        hashMap4.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        hashMap4.put("kid_id", new TableInfo.Column("kid_id", "INTEGER", true, 0, null, 1));
        hashMap4.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        hashMap4.put("package_name", new TableInfo.Column("package_name", "TEXT", true, 0, null, 1));
        hashMap4.put("used_time", new TableInfo.Column("used_time", "INTEGER", true, 0, null, 1));
        hashMap4.put("limit_type", new TableInfo.Column("limit_type", "INTEGER", true, 0, null, 1));
        hashMap4.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, 1));
        hashMap4.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0, null, 1));
        HashSet hashSet2 = new HashSet(1);
        hashSet2.add(new TableInfo.ForeignKey("users", "CASCADE", "NO ACTION", Arrays.asList("kid_id"), Arrays.asList("_id")));
        TableInfo tableInfo4 = new TableInfo("app_usage", hashMap4, hashSet2, new HashSet(0));
        TableInfo read4 = TableInfo.read(supportSQLiteDatabase, "app_usage");
        if (!tableInfo4.equals(read4)) {
            StringBuilder message = new StringBuilder("app_usage(com.sec.android.app.torverel.data.parentalcontrol.database.AppUsage).\n Expected:\n");
            message.append(tableInfo4);
            message.append("\n Found:\n");
            message.append(read4);
            return new RoomOpenHelper.ValidationResult(false, message.toString());
        }
        // contact_usage has 5 columns and only one foreign key, on kid_id; contact_id is not
        // expected to reference anything.
        HashMap hashMap5 = new HashMap(5);
        hashMap5.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        hashMap5.put("kid_id", new TableInfo.Column("kid_id", "INTEGER", true, 0, null, 1));
        hashMap5.put("contact_id", new TableInfo.Column("contact_id", "INTEGER", true, 0, null, 1));
        hashMap5.put("call_time", new TableInfo.Column("call_time", "INTEGER", true, 0, null, 1));
        hashMap5.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        HashSet hashSet3 = new HashSet(1);
        hashSet3.add(new TableInfo.ForeignKey("users", "CASCADE", "NO ACTION", Arrays.asList("kid_id"), Arrays.asList("_id")));
        TableInfo tableInfo5 = new TableInfo("contact_usage", hashMap5, hashSet3, new HashSet(0));
        TableInfo read5 = TableInfo.read(supportSQLiteDatabase, "contact_usage");
        if (!tableInfo5.equals(read5)) {
            StringBuilder message = new StringBuilder("contact_usage(com.sec.android.app.torverel.data.parentalcontrol.database.ContactUsage).\n Expected:\n");
            message.append(tableInfo5);
            message.append("\n Found:\n");
            message.append(read5);
            return new RoomOpenHelper.ValidationResult(false, message.toString());
        }
        // sb's text name is the whole primary key, at position 1, and the table has no foreign
        // keys.
        HashMap hashMap6 = new HashMap(2);
        hashMap6.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, 1));
        hashMap6.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        TableInfo tableInfo6 = new TableInfo("sb", hashMap6, new HashSet(0), new HashSet(0));
        TableInfo read6 = TableInfo.read(supportSQLiteDatabase, "sb");
        if (!tableInfo6.equals(read6)) {
            StringBuilder message = new StringBuilder("sb(com.sec.android.app.torverel.data.parentalcontrol.database.NativeSandBox).\n Expected:\n");
            message.append(tableInfo6);
            message.append("\n Found:\n");
            message.append(read6);
            return new RoomOpenHelper.ValidationResult(false, message.toString());
        }
        // The apps_limit check differs from the others in that its foreign key goes to apps, from
        // app_id to _id, not to users.
        HashMap hashMap7 = new HashMap(4);
        hashMap7.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        hashMap7.put("app_id", new TableInfo.Column("app_id", "INTEGER", true, 0, null, 1));
        hashMap7.put("limit_type", new TableInfo.Column("limit_type", "INTEGER", true, 0, null, 1));
        hashMap7.put("limit_time", new TableInfo.Column("limit_time", "INTEGER", true, 0, null, 1));
        HashSet hashSet4 = new HashSet(1);
        // The reference to apps is compared even though apps is validated after this table; the
        // comparison uses only declared metadata, so the order of checks does not matter.
        hashSet4.add(new TableInfo.ForeignKey("apps", "CASCADE", "NO ACTION", Arrays.asList("app_id"), Arrays.asList("_id")));
        TableInfo tableInfo7 = new TableInfo("apps_limit", hashMap7, hashSet4, new HashSet(0));
        TableInfo read7 = TableInfo.read(supportSQLiteDatabase, "apps_limit");
        if (!tableInfo7.equals(read7)) {
            StringBuilder message = new StringBuilder("apps_limit(com.sec.android.app.torverel.data.parentalcontrol.database.AppsLimit).\n Expected:\n");
            message.append(tableInfo7);
            message.append("\n Found:\n");
            message.append(read7);
            return new RoomOpenHelper.ValidationResult(false, message.toString());
        }
        // Three of the seven contacts columns are expected to be nullable, and that must match the
        // DDL exactly.
        HashMap hashMap8 = new HashMap(7);
        hashMap8.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        hashMap8.put("kid_id", new TableInfo.Column("kid_id", "INTEGER", true, 0, null, 1));
        hashMap8.put("contact_id", new TableInfo.Column("contact_id", "INTEGER", true, 0, null, 1));
        hashMap8.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        hashMap8.put("number_id", new TableInfo.Column("number_id", "INTEGER", false, 0, null, 1));
        hashMap8.put("photo_id", new TableInfo.Column("photo_id", "INTEGER", false, 0, null, 1));
        hashMap8.put("clipart_id", new TableInfo.Column("clipart_id", "INTEGER", true, 0, null, 1));
        HashSet hashSet5 = new HashSet(1);
        hashSet5.add(new TableInfo.ForeignKey("users", "CASCADE", "NO ACTION", Arrays.asList("kid_id"), Arrays.asList("_id")));
        TableInfo tableInfo8 = new TableInfo("contacts", hashMap8, hashSet5, new HashSet(0));
        TableInfo read8 = TableInfo.read(supportSQLiteDatabase, "contacts");
        if (!tableInfo8.equals(read8)) {
            StringBuilder message = new StringBuilder("contacts(com.sec.android.app.torverel.data.parentalcontrol.database.Contact).\n Expected:\n");
            message.append(tableInfo8);
            message.append("\n Found:\n");
            message.append(read8);
            return new RoomOpenHelper.ValidationResult(false, message.toString());
        }
        // The 5 apps columns; component_name is the only nullable one.
        HashMap hashMap9 = new HashMap(5);
        hashMap9.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        hashMap9.put("kid_id", new TableInfo.Column("kid_id", "INTEGER", true, 0, null, 1));
        hashMap9.put("package_name", new TableInfo.Column("package_name", "TEXT", true, 0, null, 1));
        hashMap9.put("component_name", new TableInfo.Column("component_name", "TEXT", false, 0, null, 1));
        hashMap9.put("cell", new TableInfo.Column("cell", "INTEGER", true, 0, null, 1));
        HashSet hashSet6 = new HashSet(1);
        hashSet6.add(new TableInfo.ForeignKey("users", "CASCADE", "NO ACTION", Arrays.asList("kid_id"), Arrays.asList("_id")));
        TableInfo tableInfo9 = new TableInfo("apps", hashMap9, hashSet6, new HashSet(0));
        TableInfo read9 = TableInfo.read(supportSQLiteDatabase, "apps");
        if (!tableInfo9.equals(read9)) {
            StringBuilder message = new StringBuilder("apps(com.sec.android.app.torverel.data.parentalcontrol.database.Apps).\n Expected:\n");
            message.append(tableInfo9);
            message.append("\n Found:\n");
            message.append(read9);
            return new RoomOpenHelper.ValidationResult(false, message.toString());
        }
        // 11 screen_time columns, each expected NOT NULL.
        HashMap hashMap10 = new HashMap(11);
        hashMap10.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        hashMap10.put("kid_id", new TableInfo.Column("kid_id", "INTEGER", true, 0, null, 1));
        hashMap10.put("screen_time_type", new TableInfo.Column("screen_time_type", "INTEGER", true, 0, null, 1));
        hashMap10.put("everyday_limit", new TableInfo.Column("everyday_limit", "INTEGER", true, 0, null, 1));
        hashMap10.put("monday_limit", new TableInfo.Column("monday_limit", "INTEGER", true, 0, null, 1));
        hashMap10.put("tuesday_limit", new TableInfo.Column("tuesday_limit", "INTEGER", true, 0, null, 1));
        hashMap10.put("wednesday_limit", new TableInfo.Column("wednesday_limit", "INTEGER", true, 0, null, 1));
        hashMap10.put("thursday_limit", new TableInfo.Column("thursday_limit", "INTEGER", true, 0, null, 1));
        hashMap10.put("friday_limit", new TableInfo.Column("friday_limit", "INTEGER", true, 0, null, 1));
        hashMap10.put("saturday_limit", new TableInfo.Column("saturday_limit", "INTEGER", true, 0, null, 1));
        hashMap10.put("sunday_limit", new TableInfo.Column("sunday_limit", "INTEGER", true, 0, null, 1));
        HashSet hashSet7 = new HashSet(1);
        hashSet7.add(new TableInfo.ForeignKey("users", "CASCADE", "NO ACTION", Arrays.asList("kid_id"), Arrays.asList("_id")));
        TableInfo tableInfo10 = new TableInfo("screen_time", hashMap10, hashSet7, new HashSet(0));
        TableInfo read10 = TableInfo.read(supportSQLiteDatabase, "screen_time");
        if (!tableInfo10.equals(read10)) {
            StringBuilder message = new StringBuilder("screen_time(com.sec.android.app.torverel.data.parentalcontrol.database.ScreenTime).\n Expected:\n");
            message.append(tableInfo10);
            message.append("\n Found:\n");
            message.append(read10);
            return new RoomOpenHelper.ValidationResult(false, message.toString());
        }
        // 13 bed_time columns, each expected NOT NULL, with title as the only TEXT column.
        HashMap hashMap11 = new HashMap(13);
        hashMap11.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        hashMap11.put("kid_id", new TableInfo.Column("kid_id", "INTEGER", true, 0, null, 1));
        hashMap11.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        hashMap11.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, 1));
        hashMap11.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0, null, 1));
        hashMap11.put("enable", new TableInfo.Column("enable", "INTEGER", true, 0, null, 1));
        hashMap11.put("monday", new TableInfo.Column("monday", "INTEGER", true, 0, null, 1));
        hashMap11.put("tuesday", new TableInfo.Column("tuesday", "INTEGER", true, 0, null, 1));
        hashMap11.put("wednesday", new TableInfo.Column("wednesday", "INTEGER", true, 0, null, 1));
        hashMap11.put("thursday", new TableInfo.Column("thursday", "INTEGER", true, 0, null, 1));
        hashMap11.put("friday", new TableInfo.Column("friday", "INTEGER", true, 0, null, 1));
        hashMap11.put("saturday", new TableInfo.Column("saturday", "INTEGER", true, 0, null, 1));
        hashMap11.put("sunday", new TableInfo.Column("sunday", "INTEGER", true, 0, null, 1));
        HashSet hashSet8 = new HashSet(1);
        hashSet8.add(new TableInfo.ForeignKey("users", "CASCADE", "NO ACTION", Arrays.asList("kid_id"), Arrays.asList("_id")));
        TableInfo tableInfo11 = new TableInfo("bed_time", hashMap11, hashSet8, new HashSet(0));
        TableInfo read11 = TableInfo.read(supportSQLiteDatabase, "bed_time");
        if (!tableInfo11.equals(read11)) {
            StringBuilder message = new StringBuilder("bed_time(com.sec.android.app.torverel.data.parentalcontrol.database.BedTime).\n Expected:\n");
            message.append(tableInfo11);
            message.append("\n Found:\n");
            message.append(read11);
            return new RoomOpenHelper.ValidationResult(false, message.toString());
        }
        // The 11 media columns; available and album_cover are the nullable ones.
        HashMap hashMap12 = new HashMap(11);
        hashMap12.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        hashMap12.put("kid_id", new TableInfo.Column("kid_id", "INTEGER", true, 0, null, 1));
        hashMap12.put("display_name", new TableInfo.Column("display_name", "TEXT", true, 0, null, 1));
        hashMap12.put("relative_path", new TableInfo.Column("relative_path", "TEXT", true, 0, null, 1));
        hashMap12.put("volume_name", new TableInfo.Column("volume_name", "TEXT", true, 0, null, 1));
        hashMap12.put("creation_date", new TableInfo.Column("creation_date", "INTEGER", true, 0, null, 1));
        hashMap12.put("media_type", new TableInfo.Column("media_type", "TEXT", true, 0, null, 1));
        hashMap12.put("available", new TableInfo.Column("available", "TEXT", false, 0, null, 1));
        hashMap12.put("original_id", new TableInfo.Column("original_id", "INTEGER", true, 0, null, 1));
        hashMap12.put("is_sync_album", new TableInfo.Column("is_sync_album", "INTEGER", true, 0, null, 1));
        hashMap12.put("album_cover", new TableInfo.Column("album_cover", "INTEGER", false, 0, null, 1));
        HashSet hashSet9 = new HashSet(1);
        hashSet9.add(new TableInfo.ForeignKey("users", "CASCADE", "NO ACTION", Arrays.asList("kid_id"), Arrays.asList("_id")));
        TableInfo tableInfo12 = new TableInfo("media", hashMap12, hashSet9, new HashSet(0));
        TableInfo read12 = TableInfo.read(supportSQLiteDatabase, "media");
        if (!tableInfo12.equals(read12)) {
            StringBuilder message = new StringBuilder("media(com.sec.android.app.torverel.data.parentalcontrol.database.Media).\n Expected:\n");
            message.append(tableInfo12);
            message.append("\n Found:\n");
            message.append(read12);
            return new RoomOpenHelper.ValidationResult(false, message.toString());
        }
        // The temp_ tables are expected to have no foreign keys, in line with their DDL.
        HashMap hashMap13 = new HashMap(7);
        hashMap13.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        hashMap13.put("original_id", new TableInfo.Column("original_id", "INTEGER", true, 0, null, 1));
        hashMap13.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0, null, 1));
        hashMap13.put("relative_path", new TableInfo.Column("relative_path", "TEXT", false, 0, null, 1));
        hashMap13.put("volume_name", new TableInfo.Column("volume_name", "TEXT", false, 0, null, 1));
        hashMap13.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0, null, 1));
        hashMap13.put("creation_date", new TableInfo.Column("creation_date", "INTEGER", true, 0, null, 1));
        TableInfo tableInfo13 = new TableInfo("temp_albums", hashMap13, new HashSet(0), new HashSet(0));
        TableInfo read13 = TableInfo.read(supportSQLiteDatabase, "temp_albums");
        if (!tableInfo13.equals(read13)) {
            StringBuilder message = new StringBuilder("temp_albums(com.sec.android.app.torverel.data.parentalcontrol.database.TempAlbum).\n Expected:\n");
            message.append(tableInfo13);
            message.append("\n Found:\n");
            message.append(read13);
            return new RoomOpenHelper.ValidationResult(false, message.toString());
        }
        // temp_images is the smallest temp_ table, with six columns.
        HashMap hashMap14 = new HashMap(6);
        hashMap14.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        hashMap14.put("original_id", new TableInfo.Column("original_id", "INTEGER", true, 0, null, 1));
        hashMap14.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0, null, 1));
        hashMap14.put("relative_path", new TableInfo.Column("relative_path", "TEXT", false, 0, null, 1));
        hashMap14.put("volume_name", new TableInfo.Column("volume_name", "TEXT", false, 0, null, 1));
        hashMap14.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0, null, 1));
        TableInfo tableInfo14 = new TableInfo("temp_images", hashMap14, new HashSet(0), new HashSet(0));
        TableInfo read14 = TableInfo.read(supportSQLiteDatabase, "temp_images");
        if (!tableInfo14.equals(read14)) {
            StringBuilder message = new StringBuilder("temp_images(com.sec.android.app.torverel.data.parentalcontrol.database.TempImage).\n Expected:\n");
            message.append(tableInfo14);
            message.append("\n Found:\n");
            message.append(read14);
            return new RoomOpenHelper.ValidationResult(false, message.toString());
        }
        // The same as temp_images plus a required duration.
        HashMap hashMap15 = new HashMap(7);
        hashMap15.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        hashMap15.put("original_id", new TableInfo.Column("original_id", "INTEGER", true, 0, null, 1));
        hashMap15.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0, null, 1));
        hashMap15.put("relative_path", new TableInfo.Column("relative_path", "TEXT", false, 0, null, 1));
        hashMap15.put("volume_name", new TableInfo.Column("volume_name", "TEXT", false, 0, null, 1));
        hashMap15.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0, null, 1));
        hashMap15.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        TableInfo tableInfo15 = new TableInfo("temp_videos", hashMap15, new HashSet(0), new HashSet(0));
        TableInfo read15 = TableInfo.read(supportSQLiteDatabase, "temp_videos");
        if (!tableInfo15.equals(read15)) {
            StringBuilder message = new StringBuilder("temp_videos(com.sec.android.app.torverel.data.parentalcontrol.database.TempVideo).\n Expected:\n");
            message.append(tableInfo15);
            message.append("\n Found:\n");
            message.append(read15);
            return new RoomOpenHelper.ValidationResult(false, message.toString());
        }
        // The temp_audio check expects album_id and creation_date to be NOT NULL and all the text
        // columns to be nullable.
        HashMap hashMap16 = new HashMap(8);
        hashMap16.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        hashMap16.put("original_id", new TableInfo.Column("original_id", "INTEGER", true, 0, null, 1));
        hashMap16.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0, null, 1));
        hashMap16.put("relative_path", new TableInfo.Column("relative_path", "TEXT", false, 0, null, 1));
        hashMap16.put("volume_name", new TableInfo.Column("volume_name", "TEXT", false, 0, null, 1));
        hashMap16.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0, null, 1));
        hashMap16.put("album_id", new TableInfo.Column("album_id", "INTEGER", true, 0, null, 1));
        hashMap16.put("creation_date", new TableInfo.Column("creation_date", "INTEGER", true, 0, null, 1));
        TableInfo tableInfo16 = new TableInfo("temp_audio", hashMap16, new HashSet(0), new HashSet(0));
        TableInfo read16 = TableInfo.read(supportSQLiteDatabase, "temp_audio");
        if (!tableInfo16.equals(read16)) {
            StringBuilder message = new StringBuilder("temp_audio(com.sec.android.app.torverel.data.parentalcontrol.database.TempAudio).\n Expected:\n");
            message.append(tableInfo16);
            message.append("\n Found:\n");
            message.append(read16);
            return new RoomOpenHelper.ValidationResult(false, message.toString());
        }
        // keyword is the sole primary-key column, at position 1.
        HashMap hashMap17 = new HashMap(4);
        hashMap17.put("keyword", new TableInfo.Column("keyword", "TEXT", true, 1, null, 1));
        hashMap17.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        hashMap17.put("priority", new TableInfo.Column("priority", "TEXT", false, 0, null, 1));
        hashMap17.put("banner_url", new TableInfo.Column("banner_url", "TEXT", false, 0, null, 1));
        TableInfo tableInfo17 = new TableInfo("curation_info", hashMap17, new HashSet(0), new HashSet(0));
        TableInfo read17 = TableInfo.read(supportSQLiteDatabase, "curation_info");
        if (!tableInfo17.equals(read17)) {
            StringBuilder message = new StringBuilder("curation_info(com.sec.android.app.torverel.data.parentalcontrol.database.CurationInfo).\n Expected:\n");
            message.append(tableInfo17);
            message.append("\n Found:\n");
            message.append(read17);
            return new RoomOpenHelper.ValidationResult(false, message.toString());
        }
        // package_name has primary-key position 1 and info_keyword has position 2, which mirrors
        // PRIMARY KEY(`package_name`, `info_keyword`). Swapping the order in the DDL would swap
        // the positions read back and fail this check.
        HashMap hashMap18 = new HashMap(5);
        hashMap18.put("package_name", new TableInfo.Column("package_name", "TEXT", true, 1, null, 1));
        hashMap18.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        hashMap18.put("icon_url", new TableInfo.Column("icon_url", "TEXT", false, 0, null, 1));
        hashMap18.put("version_code", new TableInfo.Column("version_code", "INTEGER", true, 0, null, 1));
        hashMap18.put("info_keyword", new TableInfo.Column("info_keyword", "TEXT", true, 2, null, 1));
        HashSet hashSet10 = new HashSet(1);
        // Links info_keyword to curation_info.keyword, with deletes cascading and updates left as
        // NO ACTION.
        hashSet10.add(new TableInfo.ForeignKey("curation_info", "CASCADE", "NO ACTION", Arrays.asList("info_keyword"), Arrays.asList("keyword")));
        TableInfo tableInfo18 = new TableInfo("curation_app", hashMap18, hashSet10, new HashSet(0));
        TableInfo read18 = TableInfo.read(supportSQLiteDatabase, "curation_app");
        // The last check tests for equality rather than inequality, and this is the only path that
        // returns a passing result; it is reached only after all 17 earlier tables have matched.
        if (tableInfo18.equals(read18)) {
            return new RoomOpenHelper.ValidationResult(true, null);
        }
        // Reached only when curation_app alone differs; the message is built the same way as for
        // every earlier table.
        StringBuilder message = new StringBuilder("curation_app(com.sec.android.app.torverel.data.parentalcontrol.database.CurationApp).\n Expected:\n");
        message.append(tableInfo18);
        message.append("\n Found:\n");
        message.append(read18);
        return new RoomOpenHelper.ValidationResult(false, message.toString());
    }
}
