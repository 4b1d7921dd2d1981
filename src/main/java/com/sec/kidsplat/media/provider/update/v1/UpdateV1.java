/*
 * Handles the step from version 0 to version 1, chosen by Update.checkUpdateAvailable. It hands
 * its context and database to CreationsDatabaseUpgradeHelper and runs the file and table
 * migration.
 */
package com.sec.kidsplat.media.provider.update.v1;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sec.kidsplat.media.provider.update.Update;
import com.sec.garririo.utils.KidsLog;

public class UpdateV1 extends Update {
    private Context context;
    private SQLiteDatabase database;

    public UpdateV1(Context context, SQLiteDatabase database) {
        this.context = context;
        this.database = database;
    }

    @Override
    protected boolean update() {
        KidsLog.i(TAG, "Starting version Update from: V0 to: V1");
        CreationsDatabaseUpgradeHelper update = new CreationsDatabaseUpgradeHelper(context, database);
        update.upgrade();
        // Success is reported unconditionally, because failures inside the helper are only logged
        // and never returned.
        return true;
    }
}
