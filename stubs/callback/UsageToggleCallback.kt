// Stand-in for the callback that turns the usage-access setting on or off, merged into the program under another name.
package callback

fun interface UsageToggleCallback {
    fun setUsageEnabled(enabled: Boolean)
}
