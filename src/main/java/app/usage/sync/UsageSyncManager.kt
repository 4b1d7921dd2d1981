package app.usage.sync

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.lifecycle.MutableLiveData
import app.usage.UsageTracker
import install.UpdateState

/**
 * Runs the About screen's update check for the kids apps that [tracker] lists and posts where it
 * stands to [liveData]. The check asks the vendor's app store, which can't be reached from here:
 * with a network the check ends as failed, so the page offers to try again.
 */
class UsageSyncManager(val context: Context, val tracker: UsageTracker, val liveData: MutableLiveData<UpdateState>) {

    /** Blocking; call it off the main thread. */
    fun checkUpdate() {
        if (!isConnected()) {
            liveData.postValue(UpdateState.NETWORK_DISCONNECTED)
            return
        }
        liveData.postValue(UpdateState.NETWORK_FAILED)
    }

    private fun isConnected(): Boolean {
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
