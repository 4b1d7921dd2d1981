package storage

import app.config.AppPackages

/** Facts about app rows that need no query. */
object AppDao2 {
    /** The kids' own apps, which TorveRel installs from its own files (the row's path). */
    @JvmStatic
    fun isCustomApp(packageName: String): Boolean = packageName in AppPackages.kidsPackages
}
