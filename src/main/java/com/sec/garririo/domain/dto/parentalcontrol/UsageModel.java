/*
 * Abstract parental-control usage record: the used-time count is fixed at construction, while the
 * name is set afterwards.
 */
package com.sec.garririo.domain.dto.parentalcontrol;

import com.sec.garririo.domain.dto.BaseModel;

public abstract class UsageModel extends BaseModel {

    private int mUsedTime;
    /**
     * Stays null until setName is called, since the constructor sets only the used time.
     */
    private String mName;

    public UsageModel(int usedTime) {
        mUsedTime = usedTime;
    }

    public String getName() {
        return mName;
    }

    public int getUsedTime() {
        return mUsedTime;
    }

    public void setName(String name) {
        mName = name;
    }
}
