/*
 * On the preference change broadcast, asks the apps view model to update badge visibility; other
 * actions are ignored.
 */
package com.sec.android.app.torverel.apps.ui.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import apps.ui.TorveRelEvent
import apps.ui.TorveRelViewModel
import app.kidsmode.util.KidsModeUtils.logInfo
import app.album.AlbumStore

class AppsChangePrefReceiver(@JvmField val appsManager: AlbumStore) : BroadcastReceiver() {

    companion object {
        private const val TAG = "AppsChangePrefReceiver"
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The cast assumes the manager's viewModel is a TorveRelViewModel. Any other type throws
        // ClassCastException.
        if ("android.intent.action.PREF_CHANGE" == intent.action) {
            // Each matching broadcast sends one UPDATE_N_BADGE_VISIBILITY event with null data,
            // without checking which preference changed.
            logInfo(TAG, "onReceive ACTION_PREF_CHANGE")
            (appsManager.owner as TorveRelViewModel).sendEvent(TorveRelEvent.UPDATE_N_BADGE_VISIBILITY, null)
        }
    }
}
