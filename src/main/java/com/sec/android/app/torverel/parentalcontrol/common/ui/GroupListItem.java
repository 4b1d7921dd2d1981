/*
 * Wraps one row of a grouped list: either a data model (first constructor) or a header string
 * (second), with the other field left null. The boolean given to either constructor is exactly
 * what isHeader returns.
 */
package com.sec.android.app.torverel.parentalcontrol.common.ui;

import com.sec.garririo.domain.dto.BaseModel;

public class GroupListItem {
    private final BaseModel mData;
    private final boolean mHeader;
    private final String mHeaderText;

    public GroupListItem(BaseModel data, boolean isEnabled) {
        this.mData = data;
        this.mHeaderText = null;
        this.mHeader = isEnabled;
    }

    public GroupListItem(String headerText, boolean isEnabled) {
        this.mData = null;
        this.mHeaderText = headerText;
        this.mHeader = isEnabled;
    }

    public BaseModel getData() {
        return this.mData;
    }

    public String getHeaderText() {
        return this.mHeaderText;
    }

    public boolean isHeader() {
        return mHeader;
    }
}
