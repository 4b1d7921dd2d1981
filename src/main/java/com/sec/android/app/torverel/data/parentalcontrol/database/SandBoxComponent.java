/*
 * Room entity for the sandbox_component table, keyed by name, that converts to and from
 * SandBoxInfo and can create its own table during a version 6 to 7 migration.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.sec.garririo.data.dao.EntityWrapper;
import com.sec.garririo.domain.dto.sandbox.SandBoxInfo;

@Entity(tableName = SandBoxComponent.TABLE_NAME)
public class SandBoxComponent implements EntityWrapper {
    public static final String TABLE_NAME = "sandbox_component";
    public static final String ACTIVITY_NAME = "name";
    public static final String TYPE = "is_allowed";

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = ACTIVITY_NAME)
    String mActivityName;

    @ColumnInfo(name = TYPE)
    int mType;

    /**
     * Acts only on the exact 6 to 7 step, and any other version pair leaves the database
     * unchanged. The SQL matches the annotated fields: name TEXT NOT NULL as primary key and
     * is_allowed INTEGER NOT NULL.
     */
    public static void migration(SupportSQLiteDatabase database, int startVersion, int endVersion) {
        if (startVersion == 6 && endVersion == 7) {
            database.execSQL("CREATE TABLE "
                    + TABLE_NAME
                    + " ("
                    + ACTIVITY_NAME
                    + " TEXT NOT NULL, "
                    + TYPE
                    + " INTEGER NOT NULL, "
                    + "PRIMARY KEY("
                    + ACTIVITY_NAME
                    + "))");
        }
    }

    @Override
    public SandBoxInfo getEntity() {
        return new SandBoxInfo(mActivityName, mType);
    }

    /**
     * Copies name and type as they are. A null name is bound as NULL on insert, which the NOT NULL
     * primary key column rejects.
     */
    public void initActivity(SandBoxInfo sandBoxInfo) {
        this.mActivityName = sandBoxInfo.getName();
        this.mType = sandBoxInfo.getType();
    }
}
