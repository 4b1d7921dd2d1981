// Stand-in for a buffered stream's read state and for a holder of a point in time, merged into the program under other names.
package progress

import java.time.LocalDateTime

/** How far a buffer has been read. */
class ProgressState(val buffer: ByteArray) {
    var position = 0
}

/** Keeps one point in time. */
interface TimeHolder {
    fun getTime(): LocalDateTime

    fun setTime(time: LocalDateTime)
}
