/*
 * Holds a sandbox's package lists. convertData appends the three private legacy lists to their
 * mutable current counterparts.
 */
package com.sec.android.app.torverel.melronia.data

class CustomSandBox(
    private val whitelist: List<String>                       = emptyList(),

    private val blacklist: List<String>                       = emptyList(),

    val installerlist: List<String>                     = emptyList(),

    private val prefixWhitelist: List<String>                 = emptyList(),

    val allowlist: MutableList<String>                 = mutableListOf(),

    val blocklist: MutableList<String>                 = mutableListOf(),

    val prefixAllowlist: MutableList<String>           = mutableListOf()
) : CustomData() {

    // Merges the legacy list names into the current ones
    override fun convertData() {
        // Entries are appended, not replaced, so each call of convertData adds the legacy entries
        // again.
        allowlist.addAll(whitelist)
        blocklist.addAll(blacklist)
        prefixAllowlist.addAll(prefixWhitelist)
    }

    /**
     * Sums the sizes, so a name in two lists counts twice; legacy entries count only after
     * convertData.
     */
    fun getCount(): Int {
        return allowlist.size + blocklist.size + installerlist.size + prefixAllowlist.size
    }
}
