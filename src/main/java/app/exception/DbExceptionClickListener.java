/*
 * Handles the buttons of the database-error dialog; the action given at construction decides what
 * a click does. Action 0 logs the choice and starts the intent built by d.storeIntent for the
 * app's package. Action 1 logs the choice, passes the activity to c.q and resets AppStateHelper.
 * Any other value only closes. Every branch ends with finishAffinity, which finishes this activity
 * and the ones below it in its task.
 */
package app.exception;

import android.content.DialogInterface;

import app.kidsmode.util.KidsModeUtils;

import app.bitmap.AppStateHelper;
import app.bitmap.IntentHelper;

import com.bumptech.glide.c;
import com.bumptech.glide.d;
import com.sec.android.app.torverel.exceptionhandler.ui.DBExceptionHandlingActivity;

public final class DbExceptionClickListener implements DialogInterface.OnClickListener {

    public final int action;
    public final DBExceptionHandlingActivity activity;

    public DbExceptionClickListener(DBExceptionHandlingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.action) {
            case 0: {
 	            int marker = DBExceptionHandlingActivity.REQUEST_CODE;
                KidsModeUtils.logInfo("DBExceptionHandlingActivity", "moveToSamsungKidsDetailPage");
                IntentHelper.startActivitySafely(this.activity, d.storeIntent("com.sec.android.app.torverel", "&fsOrigin=self"));
                // Finishing comes after the start call, so the new screen is already requested
                // before this task closes.
                this.activity.finishAffinity();
                return;
            }
            case 1: {
 	            int marker = DBExceptionHandlingActivity.REQUEST_CODE;
                KidsModeUtils.logInfo("DBExceptionHandlingActivity", "clearTorveRelData");
                c.q(this.activity);
                AppStateHelper.reset();
                this.activity.finishAffinity();
                return;
            }
            default: {
 	            int marker = DBExceptionHandlingActivity.REQUEST_CODE;
                this.activity.finishAffinity();
                return;
            }
        }
    }
}
