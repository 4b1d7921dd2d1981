package garririo.domain.model

import config.options.AppInfo2
import java.io.Serializable
import java.time.DayOfWeek
import java.time.Duration
import java.util.EnumMap

/**
 * Represents screen-time limits
 * for one kid.
 */
class TimeLimitModel(
    val limitId: Int = 0,
    userId: Int = 0,
    repeatModeCode: Int = 0,
    dailyMinutes: Int = 15,
    monday: Int = 15,
    tuesday: Int = 15,
    wednesday: Int = 15,
    thursday: Int = 15,
    friday: Int = 15,
    saturday: Int = 15,
    sunday: Int = 15
) : AppInfo2(userId), Serializable {

    /**
     * Codes other than 0 and 1 fall back to EVERYDAY.
     */
    val mode: RepeatMode = when {
        repeatModeCode == 0 -> RepeatMode.EVERYDAY
        repeatModeCode == 1 -> RepeatMode.DAY_OF_WEEK
        else -> RepeatMode.EVERYDAY // default
    }

    // For EVERYDAY mode
    val dailyLimit: Duration = Duration.ofMinutes(dailyMinutes.toLong())

    // For DAY_OF_WEEK mode
    val dayLimits: EnumMap<DayOfWeek, Duration> = EnumMap(DayOfWeek::class.java)

    /**
     * All seven days are filled here, so the ZERO fallback only covers entries removed later.
     */
    init {
        setLimit(DayOfWeek.MONDAY, monday)
        setLimit(DayOfWeek.TUESDAY, tuesday)
        setLimit(DayOfWeek.WEDNESDAY, wednesday)
        setLimit(DayOfWeek.THURSDAY, thursday)
        setLimit(DayOfWeek.FRIDAY, friday)
        setLimit(DayOfWeek.SATURDAY, saturday)
        setLimit(DayOfWeek.SUNDAY, sunday)
    }

    /** Get the limit for a specific weekday. */
    fun getLimitFor(dateOfWeek: DayOfWeek): Duration =
        dayLimits.getOrDefault(dateOfWeek, Duration.ZERO)

    fun getLimitMinutes(selectedDay: DayOfWeek): Int {
        // In EVERYDAY mode per-day limits are ignored; e.g. daily 30 with Monday 15 gives 30 for
        // Monday.
        val duration = if (mode == RepeatMode.EVERYDAY) dailyLimit else getLimitFor(selectedDay)
        return duration.toMinutes().toInt()
    }

    fun setLimit(dateOfWeek: DayOfWeek, minutes: Int) {
        // Negative minutes are accepted and give a negative duration.
        val duration = Duration.ofMinutes(minutes.toLong())
        dayLimits[dateOfWeek] = duration
    }

    /**
     * Limits are equal when their values are (AppInfo2 compares app fields that every limit shares),
     * so the screens' state flows hand on a changed limit.
     */
    override fun equals(other: Any?): Boolean =
        this === other || (other is TimeLimitModel && limitId == other.limitId && kidId == other.kidId &&
            mode == other.mode && dailyLimit == other.dailyLimit && dayLimits == other.dayLimits)

    override fun hashCode(): Int = java.util.Objects.hash(limitId, kidId, mode, dailyLimit, dayLimits)

}
