/*
 * Task that, when run, turns full-screen mode on for the sleep screen it was built with.
 */
package com.sec.kidsplat.parentalcontrol.controller;

class FullScreenRunnable implements Runnable {

    final SleepScreenActivity activity;

    FullScreenRunnable(SleepScreenActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.setFullScreen(true);
    }
}
