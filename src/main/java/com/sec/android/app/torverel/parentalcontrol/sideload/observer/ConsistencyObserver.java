/*
 * Watches the external MediaStore files collection and passes each change to a listener as a
 * numeric id, a removed flag and the uri. A uri that contains '?' counts as removed and has its
 * query cut off. The text after the last '/' is then parsed as the id, and a result of 0 is
 * dropped. setListener must be called before registerObserver, because onChange calls the listener
 * without a null check.
 */
package com.sec.android.app.torverel.parentalcontrol.sideload.observer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import androidx.annotation.VisibleForTesting;

import com.sec.android.app.torverel.parentalcontrol.sideload.abst.IConsistencyObserver;
import com.sec.garririo.utils.KidsLog;

public class ConsistencyObserver extends ContentObserver implements IConsistencyObserver {
    private static final String TAG = ConsistencyObserver.class.getSimpleName();
    private Context mContext;
    private IObserverListener mObserverListener;

    @SuppressLint("RestrictedApi")
    public ConsistencyObserver(Context context) {
        // A Handler built with no arguments uses the Looper of the constructing thread, so
        // onChange runs on that thread.
        super(new Handler());
        mContext = context;
    }

    private long getOriginalId(String uri) {
        long originalId = 0;
        try {
            // For ".../file/42" this parses "42" to 42. A uri ending in '/' or in non-digits fails
            // to parse and returns 0, which the caller then ignores.
            originalId = Long.parseLong(uri.substring(uri.lastIndexOf('/') + 1));
        } catch (NumberFormatException e) {
            KidsLog.e(TAG, "Exception uri : " + uri);
        }

        return originalId;
    }

    private boolean isRemoved(String uri) {
        if (uri.contains("?")) {
            return true;
        } else {
            return false;
        }
    }

    @VisibleForTesting
    Uri getOriginalUri(String uri) {
        // Needs a '?' in the uri, which isRemoved checks before this is called; ".../file/42?x"
        // becomes ".../file/42".
        return Uri.parse(uri.substring(0, uri.lastIndexOf('?')));
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);

        // The flag is taken from the uri before its query is stripped, because the stripped uri no
        // longer contains the '?'.
        boolean isRemoved = isRemoved(uri.toString());
        if (isRemoved) {
            uri = getOriginalUri(uri.toString());
        }

        long originalId = getOriginalId(uri.toString());
        if (originalId != 0) {
            mObserverListener.onChanged(originalId, isRemoved, uri);
        }
    }

    @Override
    public void registerObserver() {
        // Passing true as notifyForDescendants also delivers changes to single item uris under the
        // collection.
        mContext.getContentResolver().registerContentObserver(MediaStore.Files.getContentUri("external"), true, this);

        KidsLog.e(TAG, "ConsistencyObserver registerObserver");
    }

    @Override
    public void setListener(IObserverListener listener) {
        mObserverListener = listener;
    }

    @Override
    public void unregisterObserver() {
        mContext.getContentResolver().unregisterContentObserver(this);

        KidsLog.e(TAG, "ConsistencyObserver unregisterObserver");
    }
}
