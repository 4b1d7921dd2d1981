/*
 * Looks up the apps matching one kid id and one package name, first in the main local store and,
 * only if that gives null or an empty list, in the custom store.
 */
package com.sec.android.app.torverel.data.parentalcontrol.apps.get;

import androidx.annotation.NonNull;

import com.sec.garririo.domain.dto.BaseModel;

import java.util.List;

public class GetByIdAndName extends GetBase {
    private final int mKidId;
    private final String mPackageName;

    public GetByIdAndName(int kidId, @NonNull String pkgName) {
        mKidId = kidId;
        mPackageName = pkgName;
    }

    @Override
    protected List<BaseModel> getCustomImpl() {
        return mCustomLocalSource.getBy(mKidId, mPackageName);
    }

    @Override
    protected List<BaseModel> getLocalImpl() {
        return mLocalSource.getBy(mKidId, mPackageName);
    }

    @Override
    public List<BaseModel> invoke() {
        // The result can still be null when the custom store is unset or its query throws.
        List<BaseModel> list = getLocal();

        // Fall back to the custom source when the local source has nothing
        return isInvalidData(list) ? getCustom() : list;
    }
}
