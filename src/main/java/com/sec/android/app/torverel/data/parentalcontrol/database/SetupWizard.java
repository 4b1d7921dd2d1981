/*
 * Room entity for the setup_info table, holding a profile id used as primary key, a device
 * provision value and the active user id. Values come in through initSetupWizard, whose model
 * overload forwards to the int overload. They go back out as a SetupWizardModel through getEntity.
 * The static migration rebuilds the table on the step from schema version 6 to 7.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import android.content.Context;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.sec.garririo.data.concrete.PreferencesHelper;
import com.sec.garririo.data.dao.EntityWrapper;
import com.sec.garririo.domain.dto.parentalcontrol.SetupWizardModel;

@Entity(
        tableName = "setup_info"
)
public class SetupWizard implements EntityWrapper {
    public static final String TABLE_NAME = "setup_info";
    public static final String ID = "_id";
    public static final String DEVICE_PROVISION = "device_provision";
    public static final String CURRENT_USER = "current_user_id";
    @ColumnInfo(
            name = "_id"
    )
    @PrimaryKey
    public int mId;
    @ColumnInfo(
            name = "device_provision"
    )
    public int mDeviceProvision;
    @ColumnInfo(
            name = "current_user_id"
    )
    public int mCurrentUserId;

    public SetupWizard() {
    }

    /**
     * Maps the model's kid id to the primary key and its active profile to current_user_id.
     */
    public void initSetupWizard(SetupWizardModel setupWizard) {
        this.initSetupWizard(setupWizard.getKidId(), setupWizard.getActiveProfile(), setupWizard.getDeviceProvision());
    }

    public void initSetupWizard(int profileOwnerId, int currActiveProfileId, int deviceProvision) {
        this.mId = profileOwnerId;
        this.mCurrentUserId = currActiveProfileId;
        this.mDeviceProvision = deviceProvision;
    }

    public SetupWizardModel getEntity() {
        return new SetupWizardModel(this.mId, this.mDeviceProvision, this.mCurrentUserId);
    }

    /**
     * Acts only on the 6 to 7 step. It sets the preference flag, then copies the old SetupWizard
     * rows by column position, so curr_active_profile_id lands in current_user_id. The old table
     * is dropped only after that copy.
     */
    public static void migration(Context ctx, SupportSQLiteDatabase database, int prevVersion, int nextVersion) {
        if (prevVersion == 6 && nextVersion == 7) {
            PreferencesHelper.setBooleanPrefs(ctx, "q_os_migration", true);
            database.execSQL("CREATE TABLE setup_info (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, device_provision INTEGER NOT NULL, current_user_id INTEGER NOT NULL DEFAULT 0)");
            database.execSQL("INSERT INTO setup_info SELECT _id, device_provision, curr_active_profile_id FROM SetupWizard");
            database.execSQL("DROP TABLE SetupWizard");
        }

    }
}
