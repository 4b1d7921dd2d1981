package app.install

/** Handles a package that was just installed; [fromUpdate] when it replaced an installed version. */
interface PackageAddedCallback {
    fun onPackageAdded(fromUpdate: Boolean)
}
