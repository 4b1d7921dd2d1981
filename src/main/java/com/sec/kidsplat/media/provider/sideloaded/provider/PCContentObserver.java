/*
 * Runs the consistency checker synchronously for each content change it receives, on the thread of
 * the Handler given at construction, but only while the static disableConsistencyChecker flag is
 * off.
 */
package com.sec.kidsplat.media.provider.sideloaded.provider;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.sec.garririo.utils.KidsLog;

/**
 * A content observer that runs the ConsistencyChecker on every change, unless
 * the consistency checker is disabled.
 */
class PCContentObserver extends ContentObserver {

    final ConsistencyChecker checker;

    public PCContentObserver(ConsistencyChecker checker, Handler handler) {
        super(handler);
        this.checker = checker;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        if (!ConsistencyChecker.disableConsistencyChecker) {
            // A failing check is logged and swallowed, so this observer keeps handling later
            // changes.
            try {
                checker.run();
            } catch (Exception e) {
                KidsLog.e("SideLoadedConsistencyChecker", "Unable to execute consistency checker", e);
            }
            // The base notification is forwarded only when the checker is enabled.
            super.onChange(selfChange, uri);
        }
    }
}
