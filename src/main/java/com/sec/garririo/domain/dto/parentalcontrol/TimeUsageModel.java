/*
 * Records how much time a kid profile used on a given day, under an int id. The four-argument
 * constructor sets every field. The three-argument one skips the id and leaves it at 0. Both store
 * the kid id through the inherited setKidId.
 */
package com.sec.garririo.domain.dto.parentalcontrol;

import com.sec.garririo.domain.dto.BaseModel;

public class TimeUsageModel extends BaseModel {
    private long mDay;
    private int mId;
    private long mUsedTime;

    public TimeUsageModel(int id, int kidId, long day, long usedTime) {
        setId(id);
        setKidId(kidId);
        setDay(day);
        setUsedTime(usedTime);
    }

    public TimeUsageModel(int kidId, long day, long usedTime) {
        setKidId(kidId);
        setDay(day);
        setUsedTime(usedTime);
    }

    public long getDay() {
        return this.mDay;
    }

    public int getId() {
        return this.mId;
    }

    public long getUsedTime() {
        return this.mUsedTime;
    }

    public void setDay(long day) {
        this.mDay = day;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setUsedTime(long usedTime) {
        this.mUsedTime = usedTime;
    }
}
