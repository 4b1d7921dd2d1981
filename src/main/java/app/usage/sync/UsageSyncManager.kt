package app.usage.sync

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.usage.UsageTracker
import com.sec.android.app.torverel.install.domain.KidsUpdateChecker
import com.sec.android.app.torverel.install.domain.StubAppConfig
import com.sec.android.app.torverel.install.domain.UpdateCheckThread
import install.UpdateEntry
import install.UpdateState

/**
 * Runs the About screen's update check for the kids apps that [tracker] lists and posts where it
 * stands to [liveData]: the program's update check (UpdateCheckThread) asks the store server, whose
 * answer (event 14 with the size of the updates, 101 or 102 a failure) gives the state; the apps
 * that it can update are marked on [tracker] with their sizes.
 */
class UsageSyncManager(val context: Context, val tracker: UsageTracker, val liveData: MutableLiveData<UpdateState>) {

    /** Blocking; call it off the main thread. The answer comes on the main thread. */
    fun checkUpdate() {
        if (!isConnected()) {
            liveData.postValue(UpdateState.NETWORK_DISCONNECTED)
            return
        }
        val config = StubAppConfig(context, true)
        val checker = KidsUpdateChecker(context, null, config)
        UpdateCheckThread(context, Handler(Looper.getMainLooper()) { msg ->
            when (msg.data.getInt("MESSAGE_EVENT")) {
                16 -> checker.setUpdatePref()
                14 -> liveData.value = if (msg.data.getDouble("MESSAGE_SIZE") > 0) markUpdates(config) else UpdateState.LATEST_VERSION
                101, 102 -> liveData.value = UpdateState.NETWORK_FAILED
            }
            true
        }, config).run()
    }

    private fun markUpdates(config: StubAppConfig): UpdateState {
        for (i in 0 until config.appCount) {
            val entry = (tracker.data as Map<*, *>)[tracker.indexOf(config.getAppID(i))] as UpdateEntry?
            if (entry != null && config.isUpdateAvailableIndex(i)) {
                entry.state = 2
                entry.amount = config.getAppSize(i).toString()
            }
        }
        return UpdateState.NEED_UPDATE
    }

    private fun isConnected(): Boolean {
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
