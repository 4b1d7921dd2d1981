package util

/** Names the app rows are stored under. */
object Names {
    /** The sandbox table (sb) keeps each app under its package name. */
    @JvmStatic
    fun toStoredName(packageName: String): String = packageName
}
