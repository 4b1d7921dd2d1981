package bedtime

/** Told what the parent chose in the extend-time dialog: the minutes to add, or that it was cancelled. */
interface ExtendBedTimeListener {
    fun onResult(result: Int)

    fun onCancel()
}
