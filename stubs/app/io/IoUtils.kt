// Stand-in for the HTTP client's I/O helpers (quiet close).
package app.io

import java.io.Closeable
import java.net.Socket

object IoUtils {
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun closeQuietly(socket: Socket?) {
        try {
            socket?.close()
        } catch (e: Exception) {
        }
    }
}
