/*
 * Mutable holder for one nullable string, null by default.
 */
package com.sec.android.app.torverel.api.model

data class Keyword(
    var value: String? = null
)
