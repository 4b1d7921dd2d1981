package com.sec.android.app.torverel.data.parentalcontrol.apps.get;

import com.sec.garririo.domain.dto.BaseModel;

import java.util.List;

/**
 * Reads one kid's apps from both sources and orders them by page, then by position.
 */
public class GetById extends GetBase {
    private final int mKidId;

    public GetById(int kidId) {
        mKidId = kidId;
    }

    @Override
    protected List<BaseModel> getCustomImpl() {
        return mCustomLocalSource.getBy(mKidId);
    }

    @Override
    protected List<BaseModel> getLocalImpl() {
        return mLocalSource.getBy(mKidId);
    }

    @Override
    public List<BaseModel> invoke() {
        addAllAfterCheck(getLocal());
        addAllAfterCheck(getCustom());
        return sort(mList);
    }
}
