/*
 * Waits for the media scan to change its status, then retries the album load. On the scan status
 * key it unregisters the activity's listener and clears that field so onResume can register a new
 * one. It then closes the progress popup shown by loadMedias and calls loadMedias again; other
 * keys are ignored.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.content.SharedPreferences;

import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.ViewHelper;

class IndepthAlbumPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final IndepthAlbumActivity activity;

    IndepthAlbumPreferenceListener(IndepthAlbumActivity activity) {
        this.activity = activity;
    }

    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("scan_status_key")) {
            KidsLog.d(IndepthAlbumActivity.TAG, "onSharedPreferenceChanged");
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(activity.mOnSharedPreferenceChangeListener);
            activity.mOnSharedPreferenceChangeListener = null;
            ViewHelper.closeProgress(activity.mLoadingPopup);
            activity.loadMedias(true);
        }
    }

}
