/*
 * Contract for an observer that can be registered and unregistered, with a listener told of
 * changes as an id, a self-change flag and the changed URI.
 */
package com.sec.android.app.torverel.parentalcontrol.consistency.abst;

import android.net.Uri;

public interface IConsistencyObserver {
    interface IObserverListener {
        void onChanged(long selfId, boolean selfChange, Uri uri);
    }

    /**
     * Register observer.
     */
    void registerObserver();

    /**
     * Unregister observer.
     */
    void unregisterObserver();

    /**
     * Set listener.
     * @param listener listener
     */
    void setListener(IObserverListener listener);
}
