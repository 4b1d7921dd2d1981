/*
 * Holds result code strings that isValid compares against CurationStatusResponse.resultCode.
 */
package com.sec.android.app.torverel.api.model

object CurationStatusResultCode {
    const val SUCCESS = "1"
}
