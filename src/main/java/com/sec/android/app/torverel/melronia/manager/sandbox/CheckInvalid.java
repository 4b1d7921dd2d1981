/*
 * Base for list checks: invoke reports a problem only when the list is non-null and non-empty and
 * the subclass's isInvalid also returns true, so subclasses can loop over getData without null
 * checks.
 */
package com.sec.android.app.torverel.melronia.manager.sandbox;

import java.util.List;

public abstract class CheckInvalid {
    private List<String> mData;

    protected CheckInvalid(List<String> data) {
        mData = data;
    }

    abstract boolean isInvalid();

    private boolean isEmpty() {
        return mData == null || mData.isEmpty();
    }

    protected List<String> getData() {
        return mData;
    }

    public boolean invoke() {
        return !isEmpty() && isInvalid();
    }
}
