package app.torverel.util

/** Told whether an update of the custom data is available. */
interface CustomUpdateListener {
    fun onCustomUpdateChecked(available: Boolean)
}
