/*
 * Quits the looper of the thread running it, after already-due messages.
 */
package com.sec.kidsplat.media.provider.sideloaded.util.fileobserver;

import android.os.Looper;

class ThreadStopRunnable implements Runnable {

	@Override
	public void run() {
		Looper.myLooper().quitSafely();
	}

}
