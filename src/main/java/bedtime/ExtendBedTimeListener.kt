package bedtime

/** Told the choice of the extend-time dialog: the minutes chosen, or that it was cancelled. */
interface ExtendBedTimeListener {
    fun onResult(result: Int)

    fun onCancel()
}
