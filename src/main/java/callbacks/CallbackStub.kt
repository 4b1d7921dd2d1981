/*
 * Receives callbacks from the account service and feeds the token reply back into
 * AccountTokenManager. Only transaction 1 drives the flow: it builds a SamsungAccountData, stores
 * it, and either repeats the request once when the token has expired or ends the flow through
 * complete. Transactions 2 to 6 are read and acknowledged with no effect.
 */
package callbacks

import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import samsungaccount.SaCallback
import samsungaccount.SaServiceProxy
import app.kidsmode.util.KidsModeUtils

class CallbackStub : Binder(), SaCallback {

    override fun asBinder(): IBinder {
        return this
    }

    override fun onTransact(code: Int, data: Parcel, reply: Parcel, flags: Int): Boolean {
        // Reserved codes outside the call range skip the descriptor check; for codes 1 to 6 a
        // parcel written for another interface makes enforceInterface throw SecurityException.
        if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
            data.enforceInterface("com.msc.sa.aidl.ISACallback")
        }
        when (code) {
            1 -> {
                // Fields are read in the order written: request id, success flag as an int, then
                // the result bundle.
                val requestId = data.readInt()
                val succeeded = data.readInt() != 0
                val bundle = data.readTypedObject(Bundle.CREATOR) as Bundle
                KidsModeUtils.logInfo(TAG, "onReceiveAccessToken [$succeeded]")
                if (requestId == AccountTokenManager.REQUEST_ID) {
                    val accountData = SamsungAccountData(succeeded, bundle)
                    AccountTokenManager.accountData = accountData
                    // Retry needs a live service, an expired-token error and retryEnabled;
                    // clearing the flag first means a second expired reply ends in
                    // complete(false).
                    if (AccountTokenManager.service != null && accountData.isTokenExpired && AccountTokenManager.retryEnabled) {
                        KidsModeUtils.logInfo(TAG, "token is expired so try again")
                        AccountTokenManager.retryEnabled = false
                        try {
                            (AccountTokenManager.service!! as SaServiceProxy).requestAccessToken(AccountTokenManager.buildRequestBundle(), AccountTokenManager.requestId)
                        } catch (ex: Exception) {
                            AccountTokenManager.completeWithFailure("fail requestAccessToken retry")
                        }
                    } else {
                        AccountTokenManager.complete(succeeded)
                    }
                } else {
                    AccountTokenManager.completeWithFailure("invalid request ID")
                }
                // Each handled code writes no exception, so the caller's readException does not
                // throw.
                reply.writeNoException()
                return true
            }
            // The remaining callbacks are read and ignored.
            2 -> {
                data.readInt()
                data.readInt()
                data.readTypedObject(Bundle.CREATOR) as Bundle
                reply.writeNoException()
                return true
            }
            3 -> {
                data.readInt()
                data.readInt()
                data.readTypedObject(Bundle.CREATOR) as Bundle
                reply.writeNoException()
                return true
            }
            4 -> {
                data.readInt()
                data.readInt()
                data.readTypedObject(Bundle.CREATOR) as Bundle
                reply.writeNoException()
                return true
            }
            5 -> {
                data.readInt()
                data.readInt()
                data.readTypedObject(Bundle.CREATOR) as Bundle
                reply.writeNoException()
                return true
            }
            6 -> {
                data.readInt()
                data.readInt()
                data.readTypedObject(Bundle.CREATOR) as Bundle
                reply.writeNoException()
                return true
            }
            else -> {
                // Other codes go to Binder's default handling, which answers the platform's
                // reserved transactions and returns false for unknown ones.
                return super.onTransact(code, data, reply, flags)
            }
        }
    }

    companion object {
        private const val TAG = "e"
    }
}
