package samsungaccount

import android.os.Bundle
import android.os.IBinder
import android.os.Parcel

/**
 * Calls the account app's token service over its binder: 1 registers a callback and returns the
 * request id, 2 unregisters it, 3 asks for an access token.
 */
class SaServiceProxy : SaService {
    lateinit var remote: IBinder

    override fun asBinder(): IBinder = remote

    fun registerCallback(callback: SaCallback): String? = call(1) {
        writeStrongBinder(callback.asBinder())
    }.let { reply -> reply.readString().also { reply.recycle() } }

    fun requestAccessToken(request: Bundle, requestId: String?): Boolean = call(3) {
        writeString(requestId)
        writeInt(1)
        request.writeToParcel(this, 0)
    }.let { reply -> (reply.readInt() != 0).also { reply.recycle() } }

    private fun call(code: Int, write: Parcel.() -> Unit): Parcel {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken(DESCRIPTOR)
            data.write()
            remote.transact(code, data, reply, 0)
            reply.readException()
            return reply
        } catch (e: Exception) {
            reply.recycle()
            throw e
        } finally {
            data.recycle()
        }
    }

    private companion object {
        const val DESCRIPTOR = "com.msc.sa.aidl.ISAService"
    }
}
