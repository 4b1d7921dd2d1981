/*
 * CountDownTimer whose tick and finish callbacks are empty, so starting or cancelling it has no
 * visible effect on its own.
 */
package app.torverel.ui;

import android.os.CountDownTimer;

public final class ExpansionTimer extends CountDownTimer {

    public ExpansionTimer(long totalTime, long interval) {
        super(totalTime, interval);
    }

    @Override
    public final void onFinish() {
        
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        
    }
}
