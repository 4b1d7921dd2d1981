package com.sec.android.app.torverel.data.parentalcontrol.apps.get;

import com.sec.garririo.domain.dto.BaseModel;

import java.util.List;

/**
 * Reads every app row of both sources: the local rows first, then the custom ones.
 */
public class GetAll extends GetBase {
    @Override
    protected List<BaseModel> getCustomImpl() {
        return mCustomLocalSource.getAll();
    }

    @Override
    protected List<BaseModel> getLocalImpl() {
        return mLocalSource.getAll();
    }

    @Override
    public List<BaseModel> invoke() {
        addAllAfterCheck(getLocal());
        addAllAfterCheck(getCustom());
        return mList;
    }
}
