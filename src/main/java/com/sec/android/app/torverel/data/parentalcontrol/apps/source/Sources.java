/*
 * Holds the two stores that the get and insert commands share; set wires them in after
 * construction.
 */
package com.sec.android.app.torverel.data.parentalcontrol.apps.source;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class Sources {
    protected AppsRoomLocalSource mLocalSource;
    protected CustomAppsRoomLocalSource mCustomLocalSource;

    protected boolean isValidCustomSource() {
        return mCustomLocalSource != null;
    }

    protected boolean isValidLocalSource() {
        return mLocalSource != null;
    }

    /**
     * Must run before invoke, or both stores stay null and commands read null and write 0.
     * customSource may be null to skip the custom store. Returns this so the call can be chained.
     */
    public Sources set(@NonNull AppsRoomLocalSource localSource, @Nullable CustomAppsRoomLocalSource customSource) {
        mLocalSource = localSource;
        mCustomLocalSource = customSource;

        return this;
    }
}
