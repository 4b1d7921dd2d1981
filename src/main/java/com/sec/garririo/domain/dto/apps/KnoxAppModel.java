/*
 * Wraps a text flag that marks an app as deletable.
 */
package com.sec.garririo.domain.dto.apps;

import androidx.annotation.NonNull;

import com.sec.garririo.domain.dto.BaseModel;

public class KnoxAppModel extends BaseModel {

    private static final String TRUE = "true";
    private String mDeletable;

    public KnoxAppModel(@NonNull String deletable) {
        mDeletable = deletable;
    }

    /**
     * Only the exact lower-case string true counts; any other value, including null, gives false.
     */
    public boolean isDeletable() {
        return TRUE.equals(mDeletable);
    }
}
