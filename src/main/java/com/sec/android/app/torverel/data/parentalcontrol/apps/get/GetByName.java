/*
 * Looks up app records for one package name with no kid filter, trying the main local store first
 * and the custom store only when that gives null or nothing.
 */
package com.sec.android.app.torverel.data.parentalcontrol.apps.get;

import androidx.annotation.NonNull;

import com.sec.garririo.domain.dto.BaseModel;

import java.util.List;

public class GetByName extends GetBase {
    private final String mPackageName;

    public GetByName(@NonNull String pkgName) {
        mPackageName = pkgName;
    }

    @Override
    protected List<BaseModel> getCustomImpl() {
        return mCustomLocalSource.getBy(mPackageName);
    }

    @Override
    protected List<BaseModel> getLocalImpl() {
        return mLocalSource.getBy(mPackageName);
    }

    @Override
    public List<BaseModel> invoke() {
        // A non-empty local result is returned as is, so custom entries for the same package are
        // not read then.
        List<BaseModel> list = getLocal();

        // Fall back to the custom source when the local source has nothing
        return isInvalidData(list) ? getCustom() : list;
    }
}
