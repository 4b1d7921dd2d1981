/*
 * Holds the parsed curation status reply; isValid reports success only when resultCode equals the
 * SUCCESS code exactly.
 */
package com.sec.android.app.torverel.api.model

data class CurationStatusResponse(
    var keywords: List<Keyword> = arrayListOf(),
    var resultCode: String? = null,
    var resultMsg: String? = null,
    var timeInfo: String? = null,
    var serverType: String? = null
) {
    fun isValid(): Boolean {
        return CurationStatusResultCode.SUCCESS == resultCode
    }
}
