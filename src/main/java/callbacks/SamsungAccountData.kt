/*
 * Reads a token reply bundle into fixed fields, with the success flag choosing which keys are
 * read: success fills cc, token and url, failure fills errorCode and errorMsg, and the other group
 * stays null.
 */
package callbacks

import android.os.Bundle

class SamsungAccountData(val succeeded: Boolean, val bundle: Bundle) {

    /**
     * cc is never null: a success without cc gives NONE, and any failure gives FAIL.
     */
    val cc: String = if (succeeded) bundle.getString("cc") ?: "NONE" else "FAIL"
    val token: String? = if (succeeded) bundle.getString("access_token") else null
    val url: String? = if (succeeded) bundle.getString("auth_server_url") else null
    val errorCode: String? = if (!succeeded) bundle.getString("error_code") else null
    val errorMsg: String? = if (!succeeded) bundle.getString("error_message") else null
    /**
     * Only a failed reply can be expired, since errorCode is null on success.
     */
    val isTokenExpired: Boolean = "SAC_0402" == errorCode

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SamsungAccountData) return false
        if (succeeded != other.succeeded) return false
        // Bundle does not override equals, so two instances are equal only if they share the same
        // Bundle object.
        if (bundle != other.bundle) return false
        if (cc != other.cc) return false
        if (token != other.token) return false
        if (url != other.url) return false
        if (errorCode != other.errorCode) return false
        if (errorMsg != other.errorMsg) return false
        return isTokenExpired == other.isTokenExpired
    }

    override fun hashCode(): Int {
        var result = succeeded.hashCode()
        result = 31 * result + bundle.hashCode()
        result = 31 * result + cc.hashCode()
        result = 31 * result + (token?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (errorCode?.hashCode() ?: 0)
        result = 31 * result + (errorMsg?.hashCode() ?: 0)
        result = 31 * result + isTokenExpired.hashCode()
        return result
    }

    override fun toString(): String {
        return "SamsungAccountData(succeeded=$succeeded, bundle=$bundle, cc=$cc, token=$token, url=$url" +
            ", errorCode=$errorCode, errorMsg=$errorMsg, isTokenExpired=$isTokenExpired)"
    }
}
