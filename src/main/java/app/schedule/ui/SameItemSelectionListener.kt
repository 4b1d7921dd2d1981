package app.schedule.ui

/** Told when a spinner's already selected item is selected again. */
fun interface SameItemSelectionListener {
    fun onSameItemSelected(position: Int)
}
