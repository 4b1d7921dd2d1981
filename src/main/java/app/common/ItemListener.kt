package app.common

/** Hears that a list item was checked or unchecked. */
interface ItemListener {
    fun onItemChecked(position: Int, isChecked: Boolean)
}
