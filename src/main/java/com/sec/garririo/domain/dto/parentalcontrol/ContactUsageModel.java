/*
 * Records call time spent with one contact by a kid profile on a given day, under its own int id.
 * The five-argument constructor fills every field. The two-argument one sets only the contact id
 * and the call time, widening the int usage time to long, and leaves id, kid id and day at 0.
 */
package com.sec.garririo.domain.dto.parentalcontrol;

import com.sec.garririo.domain.dto.BaseModel;

public class ContactUsageModel extends BaseModel {
    private long mCallTime;
    private long mContactId;
    private long mDay;
    private int mId;
    /**
     * Kept in this class: setKidId and getKidId read and write this field directly.
     */
    private int mKidId;

    public ContactUsageModel(int id, int kidId, long contactId, long callTime, long day) {
        setId(id);
        setKidId(kidId);
        setContactId(contactId);
        setCallTime(callTime);
        setDay(day);
    }

    public ContactUsageModel(long contactId, int usageTime) {
        setContactId(contactId);
        setCallTime((long) usageTime);
    }

    public long getCallTime() {
        return this.mCallTime;
    }

    public long getContactId() {
        return this.mContactId;
    }

    public long getDay() {
        return this.mDay;
    }

    public int getId() {
        return this.mId;
    }

    public int getKidId() {
        return this.mKidId;
    }

    public void setCallTime(long callTime) {
        this.mCallTime = callTime;
    }

    public void setContactId(long contactId) {
        this.mContactId = contactId;
    }

    public void setDay(long day) {
        this.mDay = day;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setKidId(int kidId) {
        this.mKidId = kidId;
    }
}
