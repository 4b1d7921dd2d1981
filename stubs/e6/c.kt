// Stand-in for a preferences store of the data-store library (a file of key-value pairs), merged into the program under an obfuscated name.
package e6

import android.content.Context

/** The store of [context] that [source] describes; [migrations] run before first use. */
class c(val context: Context, val source: Any?, val migrations: Any?)
