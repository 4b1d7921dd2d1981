/*
 * Sends an InstallData message of type 15 to a Handler every second, from a Timer's background
 * thread. start and stop manage at most one Timer at a time.
 */
package com.sec.android.app.torverel.install.ui;

import android.os.Handler;

import com.sec.android.app.torverel.install.utils.InstallerUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressTimer {
    private Timer mTimer;

    /**
     * Protected so that a subclass can supply its own Timer.
     */
    protected Timer createTimer() {
        return new Timer();
    }

    void start(Handler handler) {
        // A second start while a timer is running is ignored, so only one task posts to the
        // handler.
        if (mTimer != null) {
            return;
        }

        mTimer = createTimer();
        mTimer.schedule(new ProgressTimeTask(handler), 0, 1000);
    }

    void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            // Clearing the field lets start create a fresh Timer, because a cancelled Timer cannot
            // schedule new tasks.
            mTimer = null;
        }
    }

    private static class ProgressTimeTask extends TimerTask {
        private Handler mHandler;

        public ProgressTimeTask(Handler handler) {
            mHandler = handler;
        }

        @Override
        public void run() {
            // 15 is the progress update message type
            InstallerUtils.sendMessage(mHandler, new InstallerUtils.InstallData(15));
        }
    }
}
