/*
 * Holds one app's usage record for a kid: the component name, a day value and the time used, with
 * an optional row id.
 */
package com.sec.garririo.domain.dto;

public class AppUsageModel extends BaseModel {

    private int mId;
    private String mComponentName;
    private long mDay;
    private long mUsedTime;

    /**
     * Sets every field through its setter, including the kid id kept in BaseModel.
     */
    public AppUsageModel(int id, int kidId, long day, long usedTime, String componentName) {
        setId(id);
        setKidId(kidId);
        setDay(day);
        setUsedTime(usedTime);
        setComponentName(componentName);
    }

    /**
     * Leaves mId at 0, the int default, since no id is given.
     */
    public AppUsageModel(int kidId, long day, long usedTime, String componentName) {
        setKidId(kidId);
        setDay(day);
        setUsedTime(usedTime);
        setComponentName(componentName);
    }

    public String getComponentName() {
        return mComponentName;
    }

    public long getDay() {
        return mDay;
    }

    public int getId() {
        return mId;
    }

    public long getUsedTime() {
        return mUsedTime;
    }

    public void setComponentName(String mComponentName) {
        this.mComponentName = mComponentName;
    }

    public void setDay(long mDay) {
        this.mDay = mDay;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public void setUsedTime(long mUsedTime) {
        this.mUsedTime = mUsedTime;
    }

}
