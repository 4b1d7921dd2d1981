/*
 * Receives the result of restoring the previous launcher and logs the time elapsed since
 * startTime. If the restore failed, it clears the kids home's preferred activities. It always
 * sends the tile update broadcast.
 */
package app.torverel.role

import android.os.SystemClock
import app.kidsmode.util.KidsModeUtils
import java.util.function.Consumer

class LauncherRestoreCallback(private val owner: HomeRole, private val startTime: Long) : Consumer<Boolean> {

    override fun accept(arg: Boolean) {
        val restored = arg
        val elapsed = SystemClock.elapsedRealtime() - startTime
        KidsModeUtils.logInfo("h", "restore Launcher result = $restored in ${elapsed}ms")
        if (!restored) {
            owner.clearPreferredHome()
        }
        owner.sendTileUpdateBroadcast()
    }
}
