package dialog

/** Called by the storage permission dialog when the parent agrees to grant all-files access. */
interface PermissionDialogListener {
    fun requestAllFilesAccess()
}
