// Stand-in for the HTTP client's connection pool internals (its idle-connection cleanup state).
package app.pool

import java.util.ArrayDeque

class ConnectionPool(
    @JvmField val maxIdleConnections: Int = 5,
    @JvmField val keepAliveDurationNs: Long = 300_000_000_000L
) {
    @JvmField
    val connections = ArrayDeque<PooledConnection>()

    @JvmField
    var cleanupRunning = false

    /** The live allocations of the connection; a pooled connection here carries none. */
    fun pruneAndGetAllocationCount(connection: PooledConnection, now: Long): Int = connection.allocationCount
}
