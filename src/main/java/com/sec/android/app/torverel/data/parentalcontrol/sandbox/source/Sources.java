/*
 * Base class for the sandbox commands. It holds the two optional stores, which set fills before
 * invoke, along with null checks and shared return codes.
 */
package com.sec.android.app.torverel.data.parentalcontrol.sandbox.source;

import androidx.annotation.Nullable;

public abstract class Sources {
    /**
     * INVALID (-1) marks a delete whose store was missing. ZERO is the neutral value Insert adds
     * for a missing store.
     */
    protected static final int INVALID = -1;
    protected static final int ZERO = 0;

    protected NativeSandBoxRoomLocalSource mNativeSource;
    protected CustomSandBoxRoomLocalSource mCustomSource;

    protected boolean isValidCustomSource() {
        return mCustomSource != null;
    }

    protected boolean isValidNativeSource() {
        return mNativeSource != null;
    }

    /**
     * Either argument may be null. Returns this so the caller can cast back to the concrete
     * command. Without this call both fields stay null, and the delete and insert commands report
     * a missing store.
     */
    public Sources set(@Nullable NativeSandBoxRoomLocalSource nativeSource, @Nullable CustomSandBoxRoomLocalSource customSource) {
        mNativeSource = nativeSource;
        mCustomSource = customSource;

        return this;
    }
}
