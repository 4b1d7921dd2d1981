/*
 * Holds one parsed curation response. Every property is mutable and has a default, so the type
 * adapter can create the object with no arguments and then set fields one tag at a time. isValid
 * reports success by comparing resultCode with the shared success constant.
 */
package com.sec.android.app.torverel.api.model

data class CurationResponse (
    @get:JvmName("getAppInfoList")
    var appInfoList : List<AppInfo>? = null,
    @get:JvmName("getResultCode")
    var resultCode : String? = null,
    @get:JvmName("getResultMsg")
    var resultMsg : String? = null,
    @get:JvmName("getTotalCount")
    var totalCount:Int = 0,
    @get:JvmName("getValidCount")
    var validCount:Int = 0,
    @get:JvmName("getResultCount")
    var resultCount:Int = 0,
    var endOfList : Boolean = false,
    @get:JvmName("getCurrencyInfo")
    var currencyInfo : CurrencyInfo? = null,
    @get:JvmName("getCurationInfo")
    var curationInfo : CurationInfo? = null,
    var timeInfo : String? = null,
    var serverType : String? = null,
){
    /**
     * False when resultCode is null or holds any code other than CurationResultCode.SUCCESS.
     */
    fun isValid() = CurationResultCode.SUCCESS == resultCode
}
