/*
 * Immutable record of an event code and a full path, plus the observer that should receive them on
 * the worker thread.
 */
package com.sec.kidsplat.media.provider.sideloaded.util.fileobserver;

import android.os.FileObserver;

final class FileObserverEvent {
	final int mEvent;
	final String mPath;
	final FileObserver mObserver;
	
	public FileObserverEvent(int event, String path, FileObserver observer) {
		mEvent = event;
		mPath = path;
		mObserver = observer;
	}
}
