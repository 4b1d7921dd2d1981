/*
 * Handles the remove-media broadcast by clearing the content fragment's shared selection maps and
 * reloading the album list. It does this only after the left fragment has created its grid.
 */
package com.sec.kidsplat.parentalcontrol.controller.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SdCardStateReceiver extends BroadcastReceiver {

	final ImportMediaLeftFragment fragment;

	SdCardStateReceiver(ImportMediaLeftFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (fragment.mGridView != null) {

			ImportMediaContentFragment.mIsCheckedMediaHashMap.clear();
			ImportMediaContentFragment.mSelectedMediaHashMap.clear();
			fragment.loadMedias();
		}
	}
}
