package timer

import appcore.ValueHolder
import java.time.Duration
import usagedata.UsagePreferences

/** The durations of the kids mode session stored in the usage preferences held by holder. */
class UsageTimer(val kind: Int) {
    val holder: ValueHolder = object : ValueHolder {
        override val type: Class<*> = UsagePreferences::class.java
        override var value: Any? = UsagePreferences()
        override fun hasValue(): Boolean = value != null
    }

    /** The dimmed time when dimmed is set, else the elapsed time of the session. */
    fun getElapsed(dimmed: Boolean): Duration {
        val store = (holder.value as UsagePreferences).store
        return Duration.ofSeconds(store.getLong(if (dimmed) "DimDuration" else "ElapsedTime"))
    }
}
