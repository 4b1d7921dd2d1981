package com.sec.garririo.domain.dto;

public class BaseModel {

    /**
     * Protected so subclasses such as AppModel can assign it directly, bypassing setKidId. It
     * defaults to 0 when no constructor sets it.
     */
    protected int mKidId;

    public int getKidId() {
        return mKidId;
    }

    public void setKidId(int mKidId) {
        this.mKidId = mKidId;
    }
}
