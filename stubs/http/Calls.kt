// Stand-in for the HTTP client's internal request, call and queued-call types, merged into the program under other names.
package http

import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.HttpUrl

/** A request: its URL, its headers and the cache control parsed from them once asked for. */
class Request(val url: HttpUrl, val headers: Headers = Headers.headersOf()) {
    var cacheControl: CacheControl? = null
}

/** The client a call runs on; [dispatcher] queues its asynchronous calls. */
class Client(val dispatcher: Any?)

/** Records a call's failure. */
class CallTracker {
    var failure: IOException? = null
        private set

    fun fail(e: IOException) {
        failure = e
    }
}

/** One call of [client] for [request]. */
class RealCall(val client: Client, val request: Request) {
    val tracker = CallTracker()
}

/** Told the outcome of an asynchronous call. */
interface CallCallback {
    fun onFailure(call: RealCall, e: IOException)
}

/** A call queued to run on the dispatcher's executor; [work] does the call. */
class AsyncCall(val call: RealCall, val responseCallback: CallCallback, private val work: Runnable) : Runnable {
    /** The running calls to the same host, shared by the calls of one host. */
    val callsPerHost = AtomicInteger(0)

    override fun run() {
        work.run()
    }
}
