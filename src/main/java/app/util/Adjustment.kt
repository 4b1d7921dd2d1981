package app.util

/** A shift applied to a measured value; NoAdjustment leaves it as it is. */
interface Adjustment {
    fun apply(value: Long): Long
}

/** The adjustment that changes nothing. */
object NoAdjustment : Adjustment {
    override fun apply(value: Long): Long = value
}

/** Adds offset to the value, then applies base. */
class OffsetAdjustment(@JvmField val offset: Long, @JvmField val base: Adjustment) : Adjustment {
    override fun apply(value: Long): Long = base.apply(value + offset)
}

/** Gives the value that an adjustment offsets by. */
fun interface AdjustmentSource {
    fun value(): Long
}
