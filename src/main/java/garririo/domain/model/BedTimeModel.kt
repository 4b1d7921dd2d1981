/*
 * Holds one timed entry for a kid: a start and end time, an on/off switch and a per-weekday switch
 * kept in an EnumMap. The weekday flags passed to the constructor are written into dayMap by
 * setDayEnabled during init, and equals compares every field, including the map.
 */
package garririo.domain.model

import config.options.AppInfo2
import java.time.DayOfWeek
import java.time.LocalTime
import java.util.EnumMap

class BedTimeModel(
    @JvmField val bedTimeId: Int,
    kidId: Int,
    @JvmField var title: String,
    @JvmField var startTime: LocalTime,
    @JvmField var endTime: LocalTime,
    @JvmField var enabled: Boolean,
    monday: Boolean,
    tuesday: Boolean,
    wednesday: Boolean,
    thursday: Boolean,
    friday: Boolean,
    saturday: Boolean,
    sunday: Boolean,
) : AppInfo2(0) {

    companion object {
        @JvmField
        val DEFAULT_START: LocalTime = LocalTime.of(22, 0) // 10:00 PM
        @JvmField
        val DEFAULT_END: LocalTime = LocalTime.of(7, 0)
        val WEEKDAYS: List<DayOfWeek> = listOf(
            DayOfWeek.MONDAY,
            DayOfWeek.TUESDAY,
            DayOfWeek.WEDNESDAY,
            DayOfWeek.THURSDAY,
            DayOfWeek.FRIDAY
        )
        val WEEKEND_DAYS: List<DayOfWeek> = listOf(
            DayOfWeek.SATURDAY,
            DayOfWeek.SUNDAY
        )
    }

    /**
     * Builds a new, disabled entry with id 0, an empty title, the default times and every day off.
     */
    constructor(kidId: Int) : this(
        0,
        kidId,
        "",
        DEFAULT_START,
        DEFAULT_END,
        false,
        false, false, false, false, false, false, false
    )

    /**
     * Must stay above init: property initializers and init blocks run in source order, and the map
     * would still be null when setDayEnabled runs.
     */
    val dayMap = EnumMap<DayOfWeek, Boolean>(DayOfWeek::class.java)

    init {
        this.kidId = kidId
        setDayEnabled(DayOfWeek.MONDAY, monday)
        setDayEnabled(DayOfWeek.TUESDAY, tuesday)
        setDayEnabled(DayOfWeek.WEDNESDAY, wednesday)
        setDayEnabled(DayOfWeek.THURSDAY, thursday)
        setDayEnabled(DayOfWeek.FRIDAY, friday)
        setDayEnabled(DayOfWeek.SATURDAY, saturday)
        setDayEnabled(DayOfWeek.SUNDAY, sunday)
    }

    /**
     * A day missing from the map counts as off, since null is not true.
     */
    fun isEnabledOn(dateOfWeek: DayOfWeek): Boolean = dayMap[dateOfWeek] == true

    val enabledDays: ArrayList<DayOfWeek>
        get() {
            // EnumMap iterates in DayOfWeek order, so with Friday and Monday on this yields
            // [MONDAY, FRIDAY], as a fresh list on each read.
            return ArrayList(dayMap.entries
                .filter { it.value }
                .map { it.key })
        }

    fun setDayEnabled(dateOfWeek: DayOfWeek, enabled: Boolean) {
        dayMap[dateOfWeek] = enabled
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass keeps subclass instances from equalling instances of this class.
        if (javaClass != other?.javaClass) return false
        other as BedTimeModel
        return bedTimeId == other.bedTimeId &&
            kidId == other.kidId &&
            title == other.title &&
            startTime == other.startTime &&
            endTime == other.endTime &&
            enabled == other.enabled &&
            dayMap == other.dayMap
    }

    // kidId takes part in equals but not in the hash
    override fun hashCode(): Int {
        var result = bedTimeId
        result = 31 * result + title.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + enabled.hashCode()
        result = 31 * result + dayMap.hashCode()
        return result
    }

}
