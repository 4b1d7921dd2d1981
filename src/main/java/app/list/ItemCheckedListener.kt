package app.list

/** Told when a row of a list is checked or unchecked. */
interface ItemCheckedListener {
    fun onItemChecked(position: Int, isChecked: Boolean)
}
