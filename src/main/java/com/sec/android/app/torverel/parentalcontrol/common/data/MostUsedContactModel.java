/*
 * Immutable pair of a ContactKid and an int usage figure, set once in the constructor and read
 * back through the getters.
 */
package com.sec.android.app.torverel.parentalcontrol.common.data;

import com.sec.garririo.domain.dto.parentalcontrol.ContactKid;

public class MostUsedContactModel {
    /**
     * The usage figure is stored as given, with no unit or range check.
     */
    private final int mUsedTime;
    private final ContactKid mContactKid;

    public MostUsedContactModel(int usedTime, ContactKid contactKid) {
        mUsedTime = usedTime;
        mContactKid = contactKid;
    }

    public ContactKid getContactKid() {
        return mContactKid;
    }

    public int getUsedTime() {
        return mUsedTime;
    }
}
