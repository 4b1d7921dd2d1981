/*
 * Links the bind started by AccountTokenManager.bindService to the token request: on connection it
 * registers the callback stub and sends the request, and every way the binding can end early
 * finishes the flow as a failure.
 */
package callbacks

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import samsungaccount.SaService
import samsungaccount.SaServiceProxy

class RequestServiceConnection : ServiceConnection {

    override fun onServiceConnected(name: ComponentName, binder: IBinder) {
        try {
            // A same-process object with this descriptor is used directly; otherwise the binder is
            // wrapped in a new proxy.
            val service = binder.queryLocalInterface("com.msc.sa.aidl.ISAService")?.let { it as? SaService } ?: SaServiceProxy().apply {
                this.remote = binder
            }
            AccountTokenManager.service = service
            val proxy = service as SaServiceProxy
            // The id is kept so complete can unregister it.
            val requestId = proxy.registerCallback(AccountTokenManager.callbackStub)
            AccountTokenManager.requestId = requestId
            proxy.requestAccessToken(AccountTokenManager.buildRequestBundle(), requestId)
        } catch (ex: Exception) {
            AccountTokenManager.completeWithFailure("fail requestAccessToken")
        }
    }

    override fun onServiceDisconnected(name: ComponentName) {
        AccountTokenManager.completeWithFailure("onServiceDisconnected")
    }

    override fun onNullBinding(name: ComponentName) {
        AccountTokenManager.completeWithFailure("onNullBinding")
    }

    override fun onBindingDied(name: ComponentName) {
        AccountTokenManager.completeWithFailure("onBindingDied")
    }
}
