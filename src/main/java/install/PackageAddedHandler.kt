package install

/** Puts a newly installed (or replaced) package where it belongs in the kids home. */
interface PackageAddedHandler {
    fun onPackageAdded(isReplacing: Boolean)
}
