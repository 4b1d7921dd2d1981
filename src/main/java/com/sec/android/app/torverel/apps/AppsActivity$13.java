/*
 * Media session callback that, on each media button event, posts the activity's mRunnable to a new
 * Handler when isTorveRelRunning reports the app as running, and otherwise only logs; in both
 * cases the event is passed on to the superclass.
 */
package com.sec.android.app.torverel.apps;

import android.content.Intent;
import android.media.session.MediaSession;
import android.os.Handler;

import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.garririo.utils.KidsLog;

class AppsActivity$13 extends MediaSession.Callback {
    final AppsActivity activity;

    AppsActivity$13(AppsActivity arg) {
        super();
        activity = arg;
    }


    public boolean onMediaButtonEvent(Intent intent) {
        if(KidsModeUtilities.isTorveRelRunning(activity.getApplicationContext())){
            Handler handler = new Handler();
            handler.post(activity.mRunnable);
        }else{
            KidsLog.i(AppsActivity.TAG,
                    "Kids Home is not the foreground application. Not showing toast message.");
        }
        return super.onMediaButtonEvent(intent);
    }
}
