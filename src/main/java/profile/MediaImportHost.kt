package profile

/** Hears the clipart picker of the profile editor open and close, and shows or hides its buttons. */
interface MediaImportHost {
    /** The picker's full list was opened ([expanded]) or closed again. */
    fun onExpandStateChanged(expanded: Boolean)

    /** Shows or hides the editor's photo buttons. */
    fun updateButtonVisibility(visible: Boolean)
}
