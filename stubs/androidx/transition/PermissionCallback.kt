// Stand-in for the callback that a permission request reports to, merged into the program under another name.
package androidx.transition

/** What a permission request for [packageName] hands on once answered: the screen that asked and its extra. */
class PermissionCallback(val fragment: Any?, val packageName: String, val extra: String)
