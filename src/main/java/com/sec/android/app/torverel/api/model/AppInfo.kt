/*
 * Holds one app record as mutable properties; strings default to null and numbers to zero, so an
 * instance created empty can be filled one property at a time by a parser.
 */
package com.sec.android.app.torverel.api.model

data class AppInfo (
    var productID: String? = null,
    var productName: String? = null,
    var appId: String? = null,
    var iconImgURL: String? = null,
    var price: Double = 0.0,
    var discountPrice: Double = 0.0,
    var discountFlag: String? = null,
    var versionName: String? = null,
    var versionCode: Long = 0,
    var contentSize: Long = 0,
    var sellerName: String? = null,
    var averageRating: Int = 0,
    var linkApp: String? = null,
    var useIAP: String? = null,
    var regDate: String? = null,
)
