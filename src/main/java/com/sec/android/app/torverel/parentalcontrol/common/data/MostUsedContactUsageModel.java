/*
 * Ranked usage entry for a contact: it keeps the contact and copies the contact's name into the
 * base model's name once, at construction.
 */
package com.sec.android.app.torverel.parentalcontrol.common.data;

import com.sec.garririo.domain.dto.parentalcontrol.ContactKid;
import com.sec.garririo.domain.dto.parentalcontrol.UsageModel;

public class MostUsedContactUsageModel extends UsageModel {
    private ContactKid mContactKid;

    public MostUsedContactUsageModel(int rank, ContactKid contactKid) {
        super(rank);
        mContactKid = contactKid;
        setName(mContactKid.getName());
    }

    public ContactKid getContactKid() {
        return mContactKid;
    }
}
