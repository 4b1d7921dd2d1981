/*
 * Hands each SIM state broadcast to SimStateWorkEnqueuer on a new IO coroutine, so onReceive
 * returns without waiting for the enqueue to finish.
 */
package com.sec.android.app.torverel.broadcastreceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.torverel.broadcast.SimStateWorkEnqueuer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SimStateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        CoroutineScope(Dispatchers.IO).launch { SimStateWorkEnqueuer(intent, context).enqueue() }
    }
}
