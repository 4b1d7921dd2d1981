package com.sec.android.app.torverel.parentalcontrol.dashboard.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.dashboard.DashboardFragment
import app.storage.ConsistencyScheduler

/**
 * The dashboard's receiver: at midnight the daily usage card (id 6) is reloaded, and a media
 * mount change starts the consistency check.
 */
class DashboardFragmentBroadcastReceiver(private val fragment: DashboardFragment) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "com.sec.kidsplat.parentalcontrol.intent.action.MIDNIGHT_ALARM" -> {
                val adapter = fragment.dashboardAdapter
                adapter.notifyItemChanged(adapter.visibleCardIds.indexOf(6))
            }
            "com.sec.android.app.torverel.MEDIA_MOUNT_CHANGED" -> ConsistencyScheduler.enqueueConsistencyCheck(context)
        }
    }
}
