/*
 * Holds the result code string that CurationResponse.isValid treats as success.
 */
package com.sec.android.app.torverel.api.model

object CurationResultCode {
    const val SUCCESS: String = "0"
}
