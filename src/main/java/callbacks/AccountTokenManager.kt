/*
 * Runs a one-shot access-token request to an external account service over a bound Binder service
 * and reports the result to one BooleanListener. bindService stores the listener and starts the
 * bind, RequestServiceConnection registers callbackStub and sends the request from
 * buildRequestBundle, and CallbackStub passes the reply to complete. The fields are shared state
 * for those classes, so one request runs at a time, and complete clears them so the next
 * bindService can start.
 */
package callbacks

import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import samsungaccount.SaService
import samsungaccount.SaServiceProxy
import app.kidsmode.util.KidsModeUtils

object AccountTokenManager : ListenerHelper {

    private const val TAG = "e"
    private const val PACKAGE_NAME = "com.osp.app.signin"
    private const val REQUEST_ACTION = "com.msc.action.samsungaccount.REQUEST_SERVICE"
    private const val REQUEST_SERVICE = "com.msc.sa.service.RequestService"
    private const val ACCOUNT_TYPE = "com.osp.app.signin"
    private const val SCOPE_GALAXY_STORE = "galaxystore.openapi"
    /**
     * CallbackStub fails the flow when a token reply carries any other request id.
     */
    const val REQUEST_ID = 1999

    val callbackStub: CallbackStub
    var service: SaService? = null
    var requestId: String? = null
    /**
     * Permits one repeat of the request on an expired-token reply; CallbackStub clears it before
     * retrying.
     */
    var retryEnabled = false
    var callback: BooleanListener? = null
    var serviceConnection: RequestServiceConnection? = null
    /**
     * Latest reply; complete leaves it set, so later requests still see it in buildRequestBundle.
     */
    var accountData: SamsungAccountData? = null

    init {
        callbackStub = CallbackStub().apply {
            // Attaching the interface makes queryLocalInterface with this descriptor return the
            // stub itself within this process.
            attachInterface(this, "com.msc.sa.aidl.ISACallback")
        }
    }

    fun complete(succeeded: Boolean) {
        KidsModeUtils.logInfo(TAG, "callbackCompleted [$succeeded] ")
        val callback = callback
        callback?.onChanged(succeeded)
        // A failed unregister, including a remote exception rethrown by readException, is only
        // logged, so the unbind and field reset below still run.
        try {
            val service = service
            if (service != null) {
                val requestId = requestId
                val proxy = service as SaServiceProxy
                // Unregisters the callback on the remote service.
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken("com.msc.sa.aidl.ISAService")
                    data.writeString(requestId)
                    proxy.remote.transact(2, data, reply, 0)
                    reply.readException()
                    reply.readInt()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            }
        } catch (e : Exception) {
            app.logging.LogHelper.logWarning("fail unregisterCallback : ", e.message, TAG)
        }
        val serviceConnection = serviceConnection
        if (serviceConnection != null) {
            val context = com.bumptech.glide.d.E().appContext
            context.unbindService(serviceConnection)
        }
        // Clearing these reopens bindService, which refuses while service or serviceConnection is
        // set.
        AccountTokenManager.service = null
        AccountTokenManager.requestId = null
        AccountTokenManager.callback = null
        AccountTokenManager.serviceConnection = null
    }

    fun completeWithFailure(message: String) {
        KidsModeUtils.logWarning(TAG, "callbackCompletedWithFailed : $message")
        complete(false)
    }

    fun buildRequestBundle(): Bundle {
        val bundle = Bundle()
        // Each request asks for the same scope and for auth_server_url and cc, which
        // SamsungAccountData reads from the reply.
        bundle.putString("scope", SCOPE_GALAXY_STORE)
        bundle.putStringArray("additional", arrayOf("auth_server_url", "cc"))
        accountData?.run {
            if (isTokenExpired) {
                bundle.putString("expired_access_token", token)
            }
        }
        return bundle
    }

    fun hasSamsungAccount(): Boolean {
        val context = com.bumptech.glide.d.E().appContext
        val accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE)
        return accounts.isNotEmpty()
    }

    override fun bindService(retry: Boolean, callback: BooleanListener) {
        // While a service is held or a bind is pending, a new request is refused with false. The
        // pending listener is left as it is.
        if (service != null || serviceConnection != null) {
            KidsModeUtils.logWarning(TAG, "service is already bound")
            callback.onChanged(false)
            return
        }
        KidsModeUtils.logInfo(TAG, "start service bind [$retry]")
        retryEnabled = retry
        this.callback = callback
        serviceConnection = RequestServiceConnection()
        val context = com.bumptech.glide.d.E().appContext
        val intent = Intent()
        intent.action = REQUEST_ACTION
        intent.setClassName(PACKAGE_NAME, REQUEST_SERVICE)
        // When the bind cannot start, the listener gets false and all request fields are reset.
        if (!context.bindService(intent, serviceConnection!!, Context.BIND_AUTO_CREATE)) {
            completeWithFailure("fail service bind")
        }
    }
}
