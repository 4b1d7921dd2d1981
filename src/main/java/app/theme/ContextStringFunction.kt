package app.theme

import android.content.Context

/** Gives the text that a custom theme sets for one of the app's strings, or null. */
fun interface ContextStringFunction {
    fun getResourceName(context: Context, resId: Int): String?
}
