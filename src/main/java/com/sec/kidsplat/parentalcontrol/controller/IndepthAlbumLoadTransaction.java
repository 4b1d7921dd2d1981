/*
 * Runs in the background to fill the album screen's mAllowedMedias, then redraws its list. A sync
 * album is read with getFullMedias, which is given the scanner's invalid paths; any other album is
 * read with getMedias. executedSuccess passes the list to refreshList, and a failure is only
 * logged.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import com.sec.kidsplat.parentalcontrol.controller.manager.ParentMediaManager;
import com.sec.kidsplat.parentalcontrol.service.MediaScannerService;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.Transaction;

import java.util.List;

class IndepthAlbumLoadTransaction implements Transaction {

    final IndepthAlbumActivity activity;

    IndepthAlbumLoadTransaction(IndepthAlbumActivity activity) {
        this.activity = activity;
    }

    public void execute() {

        List result;

        if (activity.mIsSyncAlbum) {
            result = ParentMediaManager.getInstance().getFullMedias(activity.mAlbumPath, MediaScannerService.getInvalidPaths(activity));
        } else {
            result = ParentMediaManager.getInstance().getMedias(activity.mAlbumPath);
        }

        // The copy runs on the background thread, into the same list object that refreshList reads
        // afterwards.
        activity.copyMediaList(result, activity.mAllowedMedias);
    }

    public void executedSuccess() {
        activity.refreshList(activity.mAllowedMedias);
    }

    public void executedWithError(Exception e) {
        KidsLog.e(IndepthAlbumActivity.TAG, "IndepthAlbumActivity load error : " + e.getMessage());
    }
}
