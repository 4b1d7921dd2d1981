/*
 * Room entity for the native_sandbox table, with one row per name and an integer type, converted
 * to SandBoxInfo by getEntity and filled from it by initPackage. Its static migration builds the
 * schema in two steps. From version 6 to 7 it creates separate package and component tables, each
 * holding a name and an is_allowed flag. From version 7 to 8 it creates native_sandbox, copies
 * both tables into it and drops them.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.sec.garririo.data.dao.EntityWrapper;
import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;

/**
 * Entity class for Native Sandbox.
 */
@Entity(tableName = NativeSandBox.TABLE_NAME)
public class NativeSandBox implements EntityWrapper<SandBoxInfo> {
    /**
     * The two older tables exist only between schema versions 7 and 8, since the 6-to-7 step
     * creates them and the 7-to-8 step drops them.
     */
    private static final String OLD_PACKAGE_TABLE_NAME = "sandbox_package";
    private static final String OLD_COMPONENT_TABLE_NAME = "sandbox_component";
    public static final String TABLE_NAME = "native_sandbox";

    private static final String OLD_COL_IS_ALLOWED = "is_allowed";
    private static final String OLD_COL_NAME = "name";
    /**
     * Same text as OLD_COL_NAME, so the name column keeps its spelling in all three tables and
     * either constant can address it.
     */
    private static final String PACKAGE_NAME = "name";
    private static final String TYPE = "type";

    /**
     * Primary key, so a second row with the same name conflicts instead of adding a duplicate.
     */
    @NonNull
    @ColumnInfo(name = PACKAGE_NAME)
    @PrimaryKey
    String mPackageName;

    @ColumnInfo(name = TYPE)
    int mType;

    private static void migrateFrom6To7(SupportSQLiteDatabase db) {
        String queryToCreatePackageTable = "CREATE TABLE " + OLD_PACKAGE_TABLE_NAME + " (" +
                                           PACKAGE_NAME + " TEXT NOT NULL, " +
                                           OLD_COL_IS_ALLOWED + " INTEGER NOT NULL, " +
                                           "PRIMARY KEY(" + PACKAGE_NAME + "))";

        db.execSQL(queryToCreatePackageTable);

        String queryToCreateComponentTable = "CREATE TABLE " + OLD_COMPONENT_TABLE_NAME + " (" +
                                             OLD_COL_NAME + " TEXT NOT NULL, " +
                                             OLD_COL_IS_ALLOWED + " INTEGER NOT NULL, " +
                                             "PRIMARY KEY(" + OLD_COL_NAME + "))";

        db.execSQL(queryToCreateComponentTable);
    }

    private static void migrateFrom7To8(SupportSQLiteDatabase db) {
        String queryToCreateNewTable = "CREATE TABLE " + NativeSandBox.TABLE_NAME + " (" +
                                       PACKAGE_NAME + " TEXT NOT NULL, " +
                                       TYPE + " INTEGER NOT NULL, " +
                                       "PRIMARY KEY(" + PACKAGE_NAME + "))";

        db.execSQL(queryToCreateNewTable);

        // Each old is_allowed value is copied into type without conversion, so a stored 1 becomes
        // type 1.
        String queryMigratePackageData = "INSERT INTO " + NativeSandBox.TABLE_NAME + " (" + PACKAGE_NAME + ", " + TYPE  + ") " +
                                         "SELECT " + OLD_COL_NAME + ", " + OLD_COL_IS_ALLOWED + " FROM "  + OLD_PACKAGE_TABLE_NAME;
        db.execSQL(queryMigratePackageData);

        String queryMigrateComponentData = "INSERT INTO " + NativeSandBox.TABLE_NAME + " (" + PACKAGE_NAME + ", " + TYPE  + ") " +
                                         "SELECT " + OLD_COL_NAME + ", " + OLD_COL_IS_ALLOWED + " FROM "  + OLD_COMPONENT_TABLE_NAME;
        db.execSQL(queryMigrateComponentData);
        
        // The old tables are dropped only after both copies run, so their rows are already in
        // native_sandbox.
        db.execSQL("DROP TABLE " + OLD_PACKAGE_TABLE_NAME);
        db.execSQL("DROP TABLE " + OLD_COMPONENT_TABLE_NAME);
    }

    /**
     * Performs the sandbox table migration from version 6 to 7 or from version 7 to 8;
     * any other version pair is ignored.
     *
     * @param db           the SQLite database.
     * @param startVersion the start version code.
     * @param endVersion   the end version code.
     */
    public static void migration(SupportSQLiteDatabase db, int startVersion, int endVersion) {
        // Only exact single-step pairs match; for example startVersion 6 with endVersion 8 falls
        // through both branches and changes nothing.
        if (startVersion == 6 && endVersion == 7) {
            migrateFrom6To7(db);
        } else if (startVersion == 7 && endVersion == 8) {
            migrateFrom7To8(db);
        }
    }

    @Override
    public SandBoxInfo getEntity() {
        return new SandBoxInfo(mPackageName, mType);
    }

    /**
     * Overwrites both fields from the given info, the reverse of getEntity.
     */
    public void initPackage(SandBoxInfo sandBoxInfo) {
        mPackageName = sandBoxInfo.getName();
        mType = sandBoxInfo.getType();
    }
}
