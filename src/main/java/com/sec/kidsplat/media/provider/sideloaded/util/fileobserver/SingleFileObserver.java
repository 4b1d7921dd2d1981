/*
 * A FileObserver for one directory that turns each event into a FileObserverEvent with the full
 * path and queues it on the shared worker thread, where the handler delivers it to the parent
 * observer.
 */
package com.sec.kidsplat.media.provider.sideloaded.util.fileobserver;

import android.os.FileObserver;

import com.sec.garririo.utils.KidsLog;

import java.lang.ref.WeakReference;

/** SingleFileObserver represent events in one path */
class SingleFileObserver extends FileObserver {

	private final FileObserver observer;
	private final String mPath; //current monitoring path
	private final WeakReference mFileObserverThreadWeak;
	
	public SingleFileObserver(FileObserverThread thread, FileObserver observer, String path, int mask) {
		super(path, mask);
		KidsLog.d("SideloadedProvider", "add new folder observer. Path: " + path);
		this.observer = observer;
		this.mPath = path;
		mFileObserverThreadWeak = new WeakReference(thread);
	}
	
	public String getPath() {
		return mPath;
	}

	@Override
	public void onEvent(int event, String path) {
		// Events are dropped when the thread has been collected or the event carries no path.
		FileObserverThread thread = (FileObserverThread)mFileObserverThreadWeak.get();
		if (thread == null || path == null) {
			return;
		}
		
		// Example: mPath /x/a and path b give /x/a/b.
		final String fullPath = mPath + "/" + path;
		KidsLog.d("SideloadedProvider", "on event [" + event + "]. path: " + fullPath);
		thread.addEvent(new FileObserverEvent(event, fullPath, observer));
	}

}
