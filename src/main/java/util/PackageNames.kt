package util

import android.content.ComponentName

/**
 * A package name as it is, or a component "package/class" in its full form: a class written
 * short (".Main") gets its package in front.
 */
fun String.normalizePackageName(): String =
    if (contains('/')) ComponentName.unflattenFromString(this)?.flattenToString() ?: this else this
