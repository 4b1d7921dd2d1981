package app.dialog

/** Told when a dialog goes away without its action being taken. */
interface DialogCallback {
    fun onDismiss()
}
