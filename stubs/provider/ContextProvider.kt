// Stand-in for a library's provider that makes its value from a context, merged into the program under another name.
package provider

import android.content.Context

fun interface ContextProvider {
    fun create(context: Context): Any?
}
