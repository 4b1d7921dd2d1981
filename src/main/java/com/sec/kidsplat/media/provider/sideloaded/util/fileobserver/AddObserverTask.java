/*
 * Runs a recursive addNewObserver for the single path argument on a background thread, using the
 * folder observer given at construction.
 */
package com.sec.kidsplat.media.provider.sideloaded.util.fileobserver;

import android.os.AsyncTask;

class AddObserverTask extends AsyncTask<String, Void, Void> {
	final RecusiveFolderObserver folderObserver;
	AddObserverTask(RecusiveFolderObserver ref) {
		super();
		folderObserver = ref;
	}
	@Override
	protected Void doInBackground(String... params) {
		folderObserver.addNewObserver(params[0], true);
		return null;
	}
}
