/*
 * Room open-helper delegate for a version-3 database of three tables, apps, sb and
 * custom_home_apps. Room calls it to create or drop the tables and to run the registered callbacks
 * on create, open and destructive migration. It also checks that each table in the file matches
 * the expected columns. createAllTables stores an identity hash in room_master_table, which Room
 * compares on open to tell whether the schema changed.
 */
package app.monitor;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.sec.android.app.torverel.data.custom.database.CustomDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class CustomOpenHelperDelegate extends RoomOpenHelper.Delegate {
    /**
     * Owner whose callback lists are read here and whose database is set on open.
     */
    public final CustomDatabase_Impl impl;

    public CustomOpenHelperDelegate(CustomDatabase_Impl impl) {
        // Passes the schema version 3 to Room.
        super(3);
        this.impl = impl;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase db) {
        // IF NOT EXISTS makes each create a no-op on tables that already exist, so running it
        // twice does not fail.
        db.execSQL("CREATE TABLE IF NOT EXISTS `apps` (`_id` INTEGER NOT NULL, `kid_id` INTEGER NOT NULL, `package_name` TEXT NOT NULL, `component_name` TEXT, `cell` INTEGER NOT NULL, `app_title` TEXT, `icon_name` TEXT, `removable` TEXT, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `sb` (`name` TEXT NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`name`))");
        // Backticks let the column be named order, a SQL keyword; _id autoincrements here, unlike
        // the apps key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `custom_home_apps` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `action` TEXT NOT NULL, `dest` TEXT, `package_name` TEXT, `component_name` TEXT, `order` INTEGER NOT NULL, `type` TEXT, `title` TEXT, `icon` TEXT, `removable` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under id 42, so recreating the tables rewrites the
        // hash rather than adding rows.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '00a9aee190ad61dbdb824cab4c75dd78')");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase db) {
        // No foreign keys are declared, so the drop order does not matter.
        db.execSQL("DROP TABLE IF EXISTS `apps`");
        db.execSQL("DROP TABLE IF EXISTS `sb`");
        db.execSQL("DROP TABLE IF EXISTS `custom_home_apps`");
        // Callbacks hear onDestructiveMigration only after all three tables are gone; a null list
        // skips them.
        if (CustomDatabase_Impl.getCallbacksOnDrop(impl) != null) {
            int size = CustomDatabase_Impl.getCallbacksOnDropForSize(impl).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) CustomDatabase_Impl.getCallbacksOnDropForItem(impl).get(i)).onDestructiveMigration(db);
            }
        }
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase db) {
        // Runs each onCreate callback in list order; a null list means none run.
        if (CustomDatabase_Impl.getCallbacksOnCreate(impl) != null) {
            int size = CustomDatabase_Impl.getCallbacksOnCreateForSize(impl).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) CustomDatabase_Impl.getCallbacksOnCreateForItem(impl).get(i)).onCreate(db);
            }
        }
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase db) {
        // The database is stored and the invalidation tracker set up before any onOpen callback,
        // so callbacks see an owner that already holds the open database.
        CustomDatabase_Impl.setDatabase(impl, db);
        impl.internalInitInvalidationTracker(db);
        if (CustomDatabase_Impl.getCallbacksOnOpen(impl) != null) {
            int size = CustomDatabase_Impl.getCallbacksOnOpenForSize(impl).size();
            for (int i = 0; i < size; i++) {
                ((RoomDatabase.Callback) CustomDatabase_Impl.getCallbacksOnOpenForItem(impl).get(i)).onOpen(db);
            }
        }
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes FTS sync triggers through Room's DBUtil before migrations run.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public final void onPostMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        HashMap<String, TableInfo.Column> column = new HashMap<>(8);
        // Column arguments: name, SQL type, not-null, primary-key position, default, and 1 for
        // created from the entity; only _id has position 1, every other column 0.
        column.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        column.put("kid_id", new TableInfo.Column("kid_id", "INTEGER", true, 0, null, 1));
        column.put("package_name", new TableInfo.Column("package_name", "TEXT", true, 0, null, 1));
        column.put("component_name", new TableInfo.Column("component_name", "TEXT", false, 0, null, 1));
        column.put("cell", new TableInfo.Column("cell", "INTEGER", true, 0, null, 1));
        column.put("app_title", new TableInfo.Column("app_title", "TEXT", false, 0, null, 1));
        column.put("icon_name", new TableInfo.Column("icon_name", "TEXT", false, 0, null, 1));
        // Adds the last column and returns an empty foreign key set.
        column.put("removable", new TableInfo.Column("removable", "TEXT", false, 0, null, 1));
        HashSet foreignKey = new HashSet(0);
        TableInfo apps = new TableInfo("apps", column, foreignKey, new HashSet<TableInfo.Index>(0));
        // Reads the table as it exists in the file and compares; the first mismatch stops the
        // check with both descriptions in the message.
        TableInfo inflatedapps = TableInfo.read(db, "apps");
        if (!apps.equals(inflatedapps)) {
            // apps is checked before sb and custom_home_apps, so a mismatch in apps hides errors
            // in the later two.
            return new RoomOpenHelper.ValidationResult(false, "apps(com.sec.android.app.torverel.data.custom.database.CustomApps).\n Expected:\n" + apps + "\n Found:\n" + inflatedapps);
        }
        HashMap<String, TableInfo.Column> column4 = new HashMap<>(2);
        column4.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, 1));
        column4.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        HashSet foreignKeys4 = new HashSet(0);
        TableInfo sb = new TableInfo("sb", column4, foreignKeys4, new HashSet<TableInfo.Index>(0));
        TableInfo inflatedsb = TableInfo.read(db, "sb");
        if (!sb.equals(inflatedsb)) {
            return new RoomOpenHelper.ValidationResult(false, "sb(com.sec.android.app.torverel.data.custom.database.CustomSandBox).\n Expected:\n" + sb + "\n Found:\n" + inflatedsb);
        }
        HashMap<String, TableInfo.Column> column3 = new HashMap<>(10);
        column3.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        column3.put("action", new TableInfo.Column("action", "TEXT", true, 0, null, 1));
        column3.put("dest", new TableInfo.Column("dest", "TEXT", false, 0, null, 1));
        column3.put("package_name", new TableInfo.Column("package_name", "TEXT", false, 0, null, 1));
        column3.put("component_name", new TableInfo.Column("component_name", "TEXT", false, 0, null, 1));
        // order is the only not-null column in this table besides _id and action.
        column3.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
        column3.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        column3.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        column3.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
        column3.put("removable", new TableInfo.Column("removable", "TEXT", false, 0, null, 1));
        HashSet foreignKeys3 = new HashSet(0);
        TableInfo customHomeApps = new TableInfo("custom_home_apps", column3, foreignKeys3, new HashSet<TableInfo.Index>(0));
        TableInfo inflatedCustomHomeApps = TableInfo.read(db, "custom_home_apps");
        if (!customHomeApps.equals(inflatedCustomHomeApps)) {
            return new RoomOpenHelper.ValidationResult(false, "custom_home_apps(com.sec.android.app.torverel.data.custom.database.CustomHomeApps).\n Expected:\n" + customHomeApps + "\n Found:\n" + inflatedCustomHomeApps);
        }
        // Reached only when all three tables match; the message is then null.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
