/*
 * Reads a fixed set of extras from an intent once, at construction; absent extras give null
 * strings, a level of 0 and false.
 */
package garririo.bnr

import android.content.Intent

data class BnrParameter(val intent: Intent) {

    val source: String? = intent.getStringExtra("SOURCE")
    val sessionKey: String? = intent.getStringExtra("SESSION_KEY")
    val exportSessionTime: String? = intent.getStringExtra("EXPORT_SESSION_TIME")
    val securityLevel: Int = intent.getIntExtra("SECURITY_LEVEL", 0)
    val fromKids: Boolean = intent.getBooleanExtra("FROM_KIDS", false)

}
