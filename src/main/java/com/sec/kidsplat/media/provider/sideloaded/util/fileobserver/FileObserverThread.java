/*
 * A looper thread that owns a FileObserverHandler: addEvent queues events to it, and requestStop
 * drops pending events and posts a ThreadStopRunnable that quits the loop.
 */
package com.sec.kidsplat.media.provider.sideloaded.util.fileobserver;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sec.garririo.utils.KidsLog;

final class FileObserverThread extends Thread {
	private volatile Handler mHandler;
	private volatile boolean mStopRequested;
	
	public void addEvent(FileObserverEvent event) {
		// Events added before run has created the handler are dropped.
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(FileObserverHandler.FILE_OBSERVER_EVENT, event);
			mHandler.sendMessage(msg);
		}
	}
	
	public void requestStop() {
		mStopRequested = true;
		if (mHandler != null) {
			mHandler.removeMessages(FileObserverHandler.FILE_OBSERVER_EVENT);
			mHandler.post(new ThreadStopRunnable());
		}
	}
	
	@Override
	public void run() {
		try {
			Looper.prepare();
			mHandler = new FileObserverHandler();
			// Skips the loop if a stop was requested before the handler existed.
			if (!mStopRequested) {
				Looper.loop();
			}
		} catch (Throwable e) {
			KidsLog.e("SideloadedProvider", "Error when preparing loop and creating handler", e);
		}
	}
}
