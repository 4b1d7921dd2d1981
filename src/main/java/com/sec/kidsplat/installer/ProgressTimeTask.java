/*
 * Posts a DOWNLODING_PROGRESS_UPDATE message to the activity's handler each time the Timer runs
 * it, so the progress refresh runs on the handler's thread.
 */
package com.sec.kidsplat.installer;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

class ProgressTimeTask extends TimerTask {
    private final BaseActivity activity;

    ProgressTimeTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bundle data = new Bundle();
        data.putString("MESSAGE_CMD", "DOWNLODING_PROGRESS_UPDATE");
        Message msg = new Message();
        msg.setData(data);
        activity.mHandler.sendMessage(msg);
    }
}
