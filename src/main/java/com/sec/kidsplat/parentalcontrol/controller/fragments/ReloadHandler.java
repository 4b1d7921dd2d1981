package com.sec.kidsplat.parentalcontrol.controller.fragments;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the delayed reload posted by reLoad, asking the fragment's loader manager for loader 0.
 */
class ReloadHandler extends Handler {

	final ImportMediaContentFragment fragment;

	ReloadHandler(ImportMediaContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// The fragment may have been detached while the message was pending
		if (fragment.isAdded()) {
			fragment.getLoaderManager().restartLoader(0, null, fragment);
		}
	}
}
