/*
 * Imports the fragment's selected tracks and then closes the host activity with the outcome.
 * execute reads the selected tracks, records their ids and inserts them through
 * ParentMediaManager. executedSuccess then returns those ids in a RESULT_OK intent with a toast,
 * or returns RESULT_CANCELED when nothing was recorded. An error is logged and also ends in
 * RESULT_CANCELED.
 */
package com.sec.kidsplat.parentalcontrol.controller.fragments;

import android.app.Activity;
import android.content.Intent;

import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.controller.manager.ParentMediaManager;
import com.sec.kidsplat.parentalcontrol.model.MediaAlbum;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;
import com.sec.kidsplat.parentalcontrol.util.Transaction;
import com.sec.garririo.utils.KidsLog;

import java.util.List;

class ImportTransaction implements Transaction {
    final ImportAudioFragment fragment;
    /**
     * Filled by execute and read by executedSuccess, so execute must run first.
     */
    private long[] mIds;

    ImportTransaction(ImportAudioFragment importAudioFragment) {
        fragment = importAudioFragment;
    }

    @SuppressWarnings("unchecked")
    public void execute() {
        List selectedMediaAlbums = fragment.getSelectedMedias();
        // With no selection, or no host map, nothing is inserted and mIds stays unset, which
        // executedSuccess reports as cancelled.
        if (selectedMediaAlbums != null && selectedMediaAlbums.size() > 0) {
            mIds = new long[selectedMediaAlbums.size()];
            int i = 0;
            for (MediaAlbum selMediaAlbum : (List<MediaAlbum>) selectedMediaAlbums) {
                mIds[i++] = selMediaAlbum.getId();
            }

            // The ids are recorded before the insert, so they match the tracks passed to
            // insertMedias.
            ParentMediaManager.getInstance().insertMedias(selectedMediaAlbums);
        }
    }

    public void executedSuccess() {
        Activity activity = fragment.getActivity();
        if (activity == null) return;

        // The result intent carries media type 1 and the imported ids. The toast uses the plural
        // message with the count, such as 3, or the single-track message when only one track was
        // imported.
        if (mIds != null && mIds.length > 0) {
            Intent intent = new Intent();
            intent.putExtra("import_media_type_extra", 1);
            intent.putExtra("imported_ids", mIds);
            activity.setResult(Activity.RESULT_OK, intent);
            BaseActivityUtils.showToast(fragment.getContext(), mIds.length > 1
                    ? fragment.getString(R.string.audios_added, mIds.length)
                    : fragment.getString(R.string.audio_added));
        } else {
            activity.setResult(Activity.RESULT_CANCELED);
        }
        activity.finish();
    }

    /**
     * Errors are logged, and the activity is closed with RESULT_CANCELED.
     */
    public void executedWithError(Exception e) {
        KidsLog.e("ImportTransaction", "Import of selected tracks failed", e);
        Activity activity = fragment.getActivity();
        if (activity == null) return;

        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
