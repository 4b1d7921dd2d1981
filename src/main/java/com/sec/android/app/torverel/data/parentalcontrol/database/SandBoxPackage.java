/*
 * Room entity for sandbox_package rows, keyed by package name, that converts to and from
 * SandBoxInfo and can create its table when migrating from version 6 to 7.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.sec.garririo.data.dao.EntityWrapper;
import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;

@Entity(tableName = SandBoxPackage.TABLE_NAME)
public class SandBoxPackage implements EntityWrapper {
    public static final String TABLE_NAME = "sandbox_package";
    private static final String PACKAGE_NAME = "name";
    private static final String TYPE = "is_allowed";

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = PACKAGE_NAME)
    String mPackageName;

    @ColumnInfo(name = TYPE)
    int mType;

    /**
     * Runs the CREATE TABLE only when startVersion is 6 and endVersion is 7, and other pairs do
     * nothing. The columns mirror the annotated fields: name TEXT NOT NULL as primary key and
     * is_allowed INTEGER NOT NULL.
     */
    public static void migration(SupportSQLiteDatabase database, int startVersion, int endVersion) {
        if (startVersion == 6 && endVersion == 7) {
            database.execSQL("CREATE TABLE "
                    + TABLE_NAME
                    + " ("
                    + PACKAGE_NAME
                    + " TEXT NOT NULL, "
                    + TYPE
                    + " INTEGER NOT NULL, "
                    + "PRIMARY KEY("
                    + PACKAGE_NAME
                    + "))");
        }
    }

    @Override
    public SandBoxInfo getEntity() {
        // Rebuilds a SandBoxInfo from the stored name and type. SandBoxPackageRoomLocalSource uses
        // this mapping for every read.
        return new SandBoxInfo(mPackageName, mType);
    }

    public void initPackage(SandBoxInfo sandBoxInfo) {
        this.mPackageName = sandBoxInfo.getName();
        this.mType = sandBoxInfo.getType();
    }
}
