/*
 * Crash hook that turns off kids home mode. When an uncaught exception reaches it, it writes 0 to
 * the system setting kids_home_mode, using the content resolver of the context given at
 * construction.
 */
package com.sec.android.app.torverel.util.exceptionhandler;

import android.content.Context;
import android.provider.Settings;

import com.sec.android.app.torverel.util.exceptionhandler.abst.IUncaughtExceptionHandler;
import com.sec.garririo.utils.KidsLog;

public class SafeUninitializer implements IUncaughtExceptionHandler {

    private static final String TAG = SafeUninitializer.class.getSimpleName();

    private Context mContext;

    public SafeUninitializer(Context context) {
        KidsLog.d(TAG, "init SafeUninitializer");
        this.mContext = context;
    }

    @Override
    public void handleException(Thread t, Throwable e) {
        KidsLog.d(TAG, "Thread : " + t + ", Throwable : " + e.getMessage());

        // Only IllegalArgumentException is caught here. Anything else goes to the caller;
        // UncaughtExceptionHandler catches it and logs it per hook.
        try {
            Settings.System.putInt(mContext.getContentResolver(), "kids_home_mode", 0);
        }
        catch (IllegalArgumentException e2) {
            KidsLog.d(TAG, "Failed to set 'kids_home_mode' Settings value to 0 : " + e2.getMessage());
        }
    }

}
