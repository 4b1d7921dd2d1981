package bedtime

/** Told the choice of the extend-time dialog: the minutes set, or that it was dismissed. */
interface ExtendBedTimeListener {
    fun set(result: Int)

    fun dismiss()
}
