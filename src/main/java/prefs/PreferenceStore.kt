package prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/**
 * The app's preferences. The static calls read and write the default preferences file of the
 * given context; an instance reads and writes one named file (a null name is the default file).
 */
class PreferenceStore(name: String?) {

    val preferences: SharedPreferences = getPreferences(name)

    fun getString(key: String): String? = preferences.getString(key, null)

    fun getLong(key: String): Long = preferences.getLong(key, 0L)

    fun putString(key: String, value: String) = preferences.edit().putString(key, value).apply()

    fun putLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    fun remove(key: String) = preferences.edit().remove(key).apply()

    companion object {
        /** The named preferences file of the application, or its default file for a null name. */
        @JvmStatic
        fun getPreferences(name: String?): SharedPreferences {
            val context = com.bumptech.glide.d.E().appContext
            return if (name == null) PreferenceManager.getDefaultSharedPreferences(context)
            else context.getSharedPreferences(name, Context.MODE_PRIVATE)
        }

        private fun prefs(context: Context): SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(context)

        @JvmStatic
        fun getBoolean(context: Context, key: String): Boolean = prefs(context).getBoolean(key, false)

        @JvmStatic
        fun getBoolPreference(context: Context, key: String): Boolean = getBoolean(context, key)

        @JvmStatic
        fun isSecureMode(context: Context, key: String): Boolean = getBoolean(context, key)

        @JvmStatic
        fun getString(context: Context, key: String): String? = prefs(context).getString(key, null)

        @JvmStatic
        fun getLong(context: Context, key: String): Long = prefs(context).getLong(key, 0L)

        @JvmStatic
        fun getInt(context: Context, key: String, defValue: Int): Int = prefs(context).getInt(key, defValue)

        @JvmStatic
        fun putBoolean(context: Context, key: String, value: Boolean) =
            prefs(context).edit().putBoolean(key, value).apply()

        @JvmStatic
        fun setBoolean(context: Context, key: String, value: Boolean) = putBoolean(context, key, value)

        @JvmStatic
        fun putString(context: Context, key: String, value: String?) =
            prefs(context).edit().putString(key, value).apply()

        @JvmStatic
        fun put(context: Context, key: String, value: String?) = putString(context, key, value)

        @JvmStatic
        fun putInt(context: Context, key: String, value: Int) = prefs(context).edit().putInt(key, value).apply()

        @JvmStatic
        fun putLong(value: Long, context: Context, key: String) = prefs(context).edit().putLong(key, value).apply()

        @JvmStatic
        fun setLong(value: Long, context: Context, key: String) = putLong(value, context, key)

        @JvmStatic
        fun remove(context: Context, key: String) = prefs(context).edit().remove(key).apply()
    }
}
