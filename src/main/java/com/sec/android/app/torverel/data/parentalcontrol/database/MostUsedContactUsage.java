/*
 * Maps a Room result row of contact ID and call time to a ContactUsageModel.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import androidx.room.ColumnInfo;

import com.sec.garririo.data.dao.EntityWrapper;
import com.sec.garririo.domain.dto.parentalcontrol.ContactUsageModel;

/**
 * Container class for the most used contact data.
 */
public class MostUsedContactUsage implements EntityWrapper<ContactUsageModel> {
    @ColumnInfo(name = "contact_id")
    long mContactId;

    @ColumnInfo(name = "call_time")
    long mCallTime;

    @Override
    public ContactUsageModel getEntity() {
        // Call time is narrowed from long to int, so only its low 32 bits are kept.
        return new ContactUsageModel(mContactId, (int) mCallTime);
    }
}
