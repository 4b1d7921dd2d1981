/*
 * Runs in the background and, for a sync album that has lost medias, replaces the stored album
 * with the medias still allowed. execute deletes the album by path, inserts mAllowedMedias, marks
 * the album as not synced, resets mNoMedias and rereads the album into mAllowedMedias.
 * executedSuccess finishes the activity when its adapter is null or empty, and errors are only
 * logged.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import com.sec.kidsplat.parentalcontrol.controller.manager.ParentMediaManager;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.Transaction;

import java.util.List;

class IndepthAlbumImportTransaction implements Transaction {

    final IndepthAlbumActivity activity;

    IndepthAlbumImportTransaction(IndepthAlbumActivity activity) {
        this.activity = activity;
    }

    public void execute() {
        if (activity.mIsSyncAlbum) {
            if (activity.mNoMedias > activity.mAllowedMedias.size()) {
                ParentMediaManager.getInstance().deleteAlbum(activity.mAlbumPath);
                ParentMediaManager.getInstance().insertMedias(activity.mAllowedMedias);

                // From here on, loads use getMedias instead of getFullMedias, and later runs skip
                // this block.
                activity.mIsSyncAlbum = false;
                activity.mNoMedias = activity.mAllowedMedias.size();

                List result = ParentMediaManager.getInstance().getMedias(activity.mAlbumPath);
                activity.copyMediaList(result, activity.mAllowedMedias);
            }
        }
    }

    public void executedSuccess() {

        if (activity.mAdapter == null || activity.mAdapter.getCount() == 0) {
            activity.finish();
        }
    }

    public void executedWithError(Exception e) {
        KidsLog.e(IndepthAlbumActivity.TAG, "IndepthAlbumActivity import error : " + e.getMessage());
    }
}
