/*
 * Implements the import step that ImportMediaContentFragment runs on a background task. execute
 * copies the album path of each selected item, in selection order, into mIds and then inserts the
 * items. On success the adapter is refreshed, mIds goes to the host activity's callback and the
 * activity finishes. On failure the error is logged and the activity finishes with
 * RESULT_CANCELED.
 */
package com.sec.kidsplat.parentalcontrol.controller.fragments;

import android.app.Activity;

import com.sec.kidsplat.parentalcontrol.controller.manager.ParentMediaManager;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.model.MediaAlbum;
import com.sec.kidsplat.parentalcontrol.util.Transaction;

import java.util.Iterator;
import java.util.List;

class MediaImportTransaction implements Transaction {

	private String[] mIds;

	final ImportMediaContentFragment fragment;

	MediaImportTransaction(ImportMediaContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void execute() {
		List selectedMedias = fragment.getSelectedMedias();
		mIds = new String[selectedMedias.size()];

		int idx = 0;
		for (Iterator iterator = selectedMedias.iterator(); iterator.hasNext(); ) {
			MediaAlbum media = (MediaAlbum) iterator.next();
			mIds[idx] = media.getAlbumPath();
			idx++;
		}
		ParentMediaManager.getInstance().insertMedias(selectedMedias);
	}

	@Override
	public void executedSuccess() {
		if (fragment.mAdapter != null) {
			fragment.mAdapter.notifyDataSetChanged();
		}
		fragment.mImportedFinish.onImportMediaFinish(mIds);
		Activity activity = fragment.getActivity();
		if (activity != null) {
			activity.finish();
		}
	}

	@Override
	public void executedWithError(Exception e) {
		KidsLog.e("MediaImportTransaction", "Import of selected media failed", e);
		Activity activity = fragment.getActivity();
		if (activity != null) {
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
		}
	}
}
