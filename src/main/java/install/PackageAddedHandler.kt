package install

/** Puts a newly installed (or replaced) package where it belongs in TorveRel. */
interface PackageAddedHandler {
    fun onPackageAdded(isReplacing: Boolean)
}
