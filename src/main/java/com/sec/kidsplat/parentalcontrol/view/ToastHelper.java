/*
 * Single shared helper that shows toasts but drops a message equal to the last one shown if it
 * comes within 1000 ms of it. Only shown messages update the stored text and time.
 */
package com.sec.kidsplat.parentalcontrol.view;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    private static final int DISPLAY_TIME = 2000;
    private static final int PREVENT_DUPLICATE_MSG_TERM = 1000;
    private static ToastHelper sInstance;
    private String mPrevToastMsg;
    private long mPrevToastTime;

    private ToastHelper() {
    }

    /**
     * Locking on the class means two threads calling this at once still create only one instance.
     */
    public static ToastHelper getInstance() {
        ToastHelper toastHelper;
        synchronized (ToastHelper.class) {
            if (sInstance == null) {
                sInstance = new ToastHelper();
            }
            toastHelper = sInstance;
        }
        return toastHelper;
    }

    /**
     * For example, "Hi" at 0 ms is shown, "Hi" at 600 ms is dropped and does not reset the time,
     * and "Hi" at 1100 ms is shown again. str must be non-null, because equals is called on it.
     */
    private boolean isNeedToShow(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        if (str.equals(this.mPrevToastMsg) && currentTimeMillis - this.mPrevToastTime < 1000) {
            return false;
        }
        this.mPrevToastTime = currentTimeMillis;
        this.mPrevToastMsg = str;
        return true;
    }

    public void displayToast(Context context, String str) {
        displayToast(context, str, 2000);
    }

    public void displayToast(Context context, String str, int i) {
        if (isNeedToShow(str)) {
            Toast.makeText(context.getApplicationContext(), str, i).show();
        }
    }
}
