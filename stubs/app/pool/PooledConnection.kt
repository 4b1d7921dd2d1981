// Stand-in for the HTTP client's pooled connection (its socket and idle time).
package app.pool

import java.net.Socket

class PooledConnection(@JvmField val socket: Socket?) {
    @JvmField
    var idleAtNanos: Long = System.nanoTime()

    @JvmField
    var allocationCount: Int = 0
}
