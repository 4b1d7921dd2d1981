/*
 * Refreshes the apps screen through the AlbumStore when the app list change broadcast arrives, and
 * ignores all broadcasts once kids mode has finished.
 */
package com.sec.android.app.torverel.apps.ui.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import app.kidsmode.util.KidsModeUtils.logInfo
import app.album.AlbumStore
import app.screen.KidsModeManager
import app.screen.KidsModeState

class AppListChangedReceiver(
    @JvmField val handler: Handler,
    @JvmField val appsManager: AlbumStore
) : BroadcastReceiver() {

    companion object {
        private const val TAG = "AppListChangedReceiver"
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (KidsModeManager.currentState.state == KidsModeState.FINISH) {
            return
        }
        logInfo(TAG, "onReceive : ${intent.action}")
        if ("com.sec.android.app.torverel.APP_LIST_CHANGE" == intent.action) {
            // With a theme change or an updated list, the refresh is posted to the handler and
            // passes the theme flag. With neither extra, it runs at once on the receiving thread
            // with true; for example, no extras calls refreshAppsScreen(true) directly.
            val themeChanged = intent.getBooleanExtra("theme_changed", false)
            val updatedAppList = intent.getSerializableExtra("updated_apps") as List<*>?

            if (themeChanged || updatedAppList != null) {
                val callback = Runnable { appsManager.refreshAppsScreen(themeChanged) }
                handler.post(callback)
            } else {
                appsManager.refreshAppsScreen(true)
            }
        }
    }
}
