/*
 * Contract for a registrable observer that reports media changes, by id, removal flag and uri, to
 * its listener.
 */
package com.sec.android.app.torverel.parentalcontrol.sideload.abst;

import android.net.Uri;

public interface IConsistencyObserver {
    void registerObserver();
    void unregisterObserver();
    void setListener(IObserverListener listener);

    interface IObserverListener {
        void onChanged(long mediaId, boolean isRemoved, Uri uri);
    }
}
