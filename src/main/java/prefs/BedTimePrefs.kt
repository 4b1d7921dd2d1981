package prefs

import app.handler.MultiTypeHandler
import java.time.Duration
import java.time.LocalDate

/** The bedtime extensions granted, in seconds, per child and night, kept in preferences. */
class BedTimePrefs(@JvmField val preferences: MultiTypeHandler = MultiTypeHandler(NAME)) {
    /** The extension of the night that began on date. */
    fun getExtension(userId: Int, date: LocalDate): Duration =
        Duration.ofSeconds(preferences.getLongPreference(extendKey(userId, date)))

    companion object {
        const val NAME = "bed_time_prefs"

        @JvmStatic
        fun extendKey(userId: Int, date: LocalDate): String = "bed_time_extension_${userId}_$date"
    }
}
