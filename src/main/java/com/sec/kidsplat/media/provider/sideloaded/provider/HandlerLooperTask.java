package com.sec.kidsplat.media.provider.sideloaded.provider;

import android.os.Handler;
import android.os.Looper;

/**
 * Runnable wrapper for a Thread to contain a looper to handle messages.
 */
class HandlerLooperTask implements Runnable{

    final ConsistencyChecker checker;

    /**
     * The checker is the owner whose handler field is set once this thread has a looper.
     */
    HandlerLooperTask(ConsistencyChecker checker){
        this.checker = checker;
    }

    @Override
    public void run(){
        // Looper.prepare must come first, because a Handler made with no arguments binds to this
        // thread's looper and fails without one.
        Looper.prepare();
        checker.handler = new Handler();
        Looper.loop();
    }
}
