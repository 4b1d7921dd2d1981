package settings

/** A store of named settings: a boolean written under a key, and values read by section and key. */
interface PreferenceStore {
    fun putBoolean(key: String?, value: Boolean)

    fun getString(section: String?, key: String?): String?

    fun getBoolean(section: String?, key: String?): Boolean
}
