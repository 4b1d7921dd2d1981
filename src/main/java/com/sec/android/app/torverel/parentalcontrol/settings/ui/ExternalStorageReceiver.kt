package com.sec.android.app.torverel.parentalcontrol.settings.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.ui.callbacks.SettingsFragment

/**
 * Follows the app's own mount-changed broadcast while the settings are open: the storage location
 * menu shows to an admin user while a card is mounted and goes when it is removed. The stored
 * location is kept.
 */
class ExternalStorageReceiver(private val fragment: SettingsFragment) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (!"com.sec.android.app.torverel.MEDIA_MOUNT_CHANGED".equals(intent.action, ignoreCase = true)) return
        if (intent.getBooleanExtra("is_mounted", false) && !com.bumptech.glide.d.E().isNonAdminUser()) {
            fragment.storageLocationPref?.let { fragment.preferenceScreen.addPreference(it) }
        } else {
            fragment.removePreference2(fragment.storageLocationPref)
        }
    }
}
