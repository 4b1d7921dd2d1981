/*
 * Runs on the looper it was created on, unpacks FILE_OBSERVER_EVENT messages and calls the carried
 * observer's onEvent; other or malformed messages are ignored.
 */
package com.sec.kidsplat.media.provider.sideloaded.util.fileobserver;

import android.os.Handler;
import android.os.Message;

class FileObserverHandler extends Handler {
	
	public static final int FILE_OBSERVER_EVENT = 12;
	
	@Override
	public void handleMessage(Message msg) {
		if (msg == null) {
			return;
		}
		
		if (FILE_OBSERVER_EVENT != msg.what) {
        	return;
        }
		
        if (!(msg.obj instanceof FileObserverEvent)) {
        	return;
        }
        
        // A null observer is skipped rather than dispatched.
        final FileObserverEvent event = (FileObserverEvent)msg.obj;
        if (event.mObserver != null) {
        	event.mObserver.onEvent(event.mEvent, event.mPath);
        }
	}

}
