package filter

import android.content.pm.ApplicationInfo

/** Accepts apps by origin: 1 system apps only, 2 downloaded apps only, any other kind all apps. */
class AppFilter(val kind: Int) {
    fun accept(info: ApplicationInfo): Boolean {
        val system = info.flags and ApplicationInfo.FLAG_SYSTEM != 0
        return when (kind) {
            1 -> system
            2 -> !system
            else -> true
        }
    }
}
