/*
 * One-shot connection for the device id service: on connect it stores a non-empty OAID in
 * DeviceIdQueue.deviceId, runs the pending callbacks and unbinds itself.
 */
package app.bitmap

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import app.kidsmode.util.KidsModeUtils
import com.samsung.android.deviceidservice.IDeviceIdService

class OaidServiceConnection : ServiceConnection {
    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        IDeviceIdService.Stub.asInterface(service)?.also {
            try {
                KidsModeUtils.logInfo("m", "onServiceConnected. deviceIdService.getOAID().")
                if (it.oaid.isNotEmpty()) {
                    DeviceIdQueue.deviceId = it.oaid
                }
            } catch (exception: Exception) {
                app.logging.LogHelper.logWarning("Exception while performing onServiceConnected. ", exception.message, "m")
            }
        }
        // Reached whether the read succeeded, returned an empty id or threw, so the pending
        // callbacks run in all three cases.
        DeviceIdQueue.instance.runPendingCallbacks()
        com.bumptech.glide.d.E().context.unbindService(this)
    }

    override fun onServiceDisconnected(name: ComponentName) {
        KidsModeUtils.logInfo("m", "onServiceDisconnected.")
    }
}
