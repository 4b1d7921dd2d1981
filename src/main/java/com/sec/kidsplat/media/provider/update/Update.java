/*
 * Picks and runs a single migration step for the creations provider database. Only the exact
 * version pairs 0 to 1 and 1 to 2 are handled, and the second only when UpdateV2 reports its
 * provider available. Any other pair, including a jump from 0 to 2, does nothing.
 */
package com.sec.kidsplat.media.provider.update;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sec.kidsplat.media.provider.update.v1.UpdateV1;
import com.sec.kidsplat.media.provider.update.v2.UpdateV2;

public abstract class Update {
    public static final String TAG = "Creations Provider Update";

    protected Update() {

    }

    public static void checkUpdateAvailable(Context context, SQLiteDatabase database,
                                            int oldVersion, int newVersion) {
        Update update = null;
        if (oldVersion == UpdateConstants.VERSION_0 && newVersion == UpdateConstants.VERSION_1) {
            update = new UpdateV1(context, database);
        } else if (oldVersion == UpdateConstants.VERSION_1 && newVersion == UpdateConstants.VERSION_2 &&
                UpdateV2.isProviderAvailable(context)) {
            update = new UpdateV2(context, database);
        }
        if (update != null) {
            // The boolean returned by update() is ignored here, so a subclass cannot signal
            // failure to the caller.
            update.update();
        }
    }

    protected abstract boolean update();
}
