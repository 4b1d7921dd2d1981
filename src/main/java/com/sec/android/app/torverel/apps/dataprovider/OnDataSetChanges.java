/*
 * Callback for being told that an underlying data set changed.
 */
package com.sec.android.app.torverel.apps.dataprovider;

public interface OnDataSetChanges {
    void notifyDataSetChange();
}
