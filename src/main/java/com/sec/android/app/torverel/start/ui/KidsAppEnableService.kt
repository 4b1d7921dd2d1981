/*
 * Does work only when the device name is gta7lite and the sales code is APP, both compared
 * ignoring case. On that path it goes to the foreground with a notification, enables the apps
 * activity component, stores enable_app_icon as true, switches the launcher components on and
 * starts a user count. On any other device it logs and stops itself at once. Both paths return
 * START_NOT_STICKY.
 */
package com.sec.android.app.torverel.start.ui

import action.IndexedAction
import android.app.Service
import android.content.Intent
import android.os.IBinder
import common.FragmentBridge
import com.bumptech.glide.d
import app.kidsmode.util.KidsModeUtils.logInfo
import common.setComponentEnabled
import app.kidsmode.util.KidsModeUtils.toggleLauncherComponents
import app.config.ActivityComponents
import app.prefs.DeviceInfo
import prefs.PreferenceStore
import app.torverel.util.UserProfileManager

class KidsAppEnableService : Service() {
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        val result = Service.START_NOT_STICKY
        logInfo(TAG, "onStartCommand")
        d.E()
        if ("gta7lite".equals(DeviceInfo.getDeviceName(), true)) {
            d.E()
            if ("APP".equals(DeviceInfo.getCscSalesCode(), true)) {
                startForeground(
                    536373,
                    FragmentBridge.buildNotification(this)
                )
                val context = this
                setComponentEnabled(context, ActivityComponents.appsActivity, true)
                PreferenceStore.putBoolean(context, "enable_app_icon", true)
                toggleLauncherComponents(context, true)
                // The service is not stopped on this path; the companion's `finish` stops an
                // instance when it is called.
                UserProfileManager.countUsers(IndexedAction(19, this@KidsAppEnableService))
                return result
            }
        }
        logInfo(TAG, "It is not KidsTabletForATT")
        stopSelf()
        return result
    }

    companion object {
        private const val TAG = "KidsAppEnableService"

        @JvmStatic
        fun finish(service: KidsAppEnableService) {
            logInfo(TAG, "stopSelf")
            service.stopSelf()
        }
    }
}
