/*
 * Watches the external MediaStore files collection and turns each change notification into a
 * listener call carrying the numeric id parsed from the changed URI and whether the change was a
 * delete. setListener has to be called before registerObserver, because onChange calls the
 * listener without a null check. unregisterObserver stops delivery.
 */
package com.sec.android.app.torverel.parentalcontrol.consistency.observer;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import com.sec.android.app.torverel.parentalcontrol.consistency.abst.IConsistencyObserver;
import com.sec.garririo.utils.KidsLog;

public class ConsistencyObserver extends ContentObserver implements IConsistencyObserver {
    private static final String TAG = ConsistencyObserver.class.getSimpleName();
    private final Context mContext;
    private IObserverListener mObserverListener;

    @SuppressLint("RestrictedApi")
    public ConsistencyObserver(Context context) {
        // The main-looper Handler makes onChange, and so the listener, run on the main thread.
        super(new Handler(Looper.getMainLooper()));
        mContext = context;
    }

    /**
     * Takes the text after the last '/', so ".../files/42" gives 42, while a URI ending in a
     * non-numeric segment such as ".../files" is logged and gives 0.
     */
    private long getOriginalId(String uri) {
        try {
            return Long.parseLong(uri.substring(uri.lastIndexOf('/') + 1));
        } catch (NumberFormatException e) {
            KidsLog.w(TAG, "Exception uri : " + uri);
        }
        return 0;
    }

    @Override
    public void onChange(boolean selfChange, @Nullable Uri uri, int flags) {
        super.onChange(selfChange, uri, flags);
        KidsLog.i(TAG, "onChange flags : " + flags);
        if (uri == null) {
            return;
        }
        long originalId = getOriginalId(uri.toString());
        // An id of 0 means no id was parsed, so that notification is dropped; the delete flag is
        // true only when flags equals NOTIFY_DELETE exactly.
        if (originalId != 0) {
            mObserverListener.onChanged(originalId, ContentResolver.NOTIFY_DELETE == flags
                    , uri);
        }
    }

    @Override
    public void registerObserver() {
        // true also delivers changes for descendant URIs, such as single items.
        mContext.getContentResolver().registerContentObserver(MediaStore.Files.getContentUri("external"), true, this);
    }

    @Override
    public void setListener(IObserverListener listener) {
        mObserverListener = listener;
    }

    @Override
    public void unregisterObserver() {
        mContext.getContentResolver().unregisterContentObserver(this);
    }
}
