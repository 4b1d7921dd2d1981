/*
 * Records a play-timer end time in the background whenever it receives the end-of-timer action. As
 * an IntentService it queues incoming intents, handles them one at a time on a worker thread and
 * stops itself when the queue empties.
 */
package com.sec.kidsplat.parentalcontrol.service;

import android.app.IntentService;
import android.content.Intent;

import com.sec.kidsplat.parentalcontrol.provider.ProviderUtils;
import com.sec.garririo.utils.KidsLog;

public class UpdateElapsedTimeService extends IntentService {
    private static final String UPDATE_ELAPSED_TIME_SERVICE = "UpdateElapsedTimeService";

    private static final String TAG = UpdateElapsedTimeService.class.getSimpleName();

    public static final String ACTION_UPDATE_END_TIME = "com.sec.kidsplat.parentalcontrol.intent.action.UPDATE_END_ELAPSED_TIME";

    public UpdateElapsedTimeService() {
        // Names the worker thread.
        super(UPDATE_ELAPSED_TIME_SERVICE);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Any other action, including a null one, is ignored; comparing from the constant avoids
        // calling equals on a null action.
        if (ACTION_UPDATE_END_TIME.equals(intent.getAction())) {
            KidsLog.d(TAG, "PlayTimer Expired, updating end_time");
            ProviderUtils.updateEndTime(this);
        }
    }

}
