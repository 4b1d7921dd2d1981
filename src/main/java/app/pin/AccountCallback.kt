/*
 * Handles the AccountManager result of the credential check started by AccountConfirmFragment. It
 * first dismisses and clears the fragment's progress dialog. On a true booleanResult, it opens the
 * PIN activity and finishes the hosting activity. On false, or on any exception, it resets the
 * fragment to mode 0 and redraws it, but only while the fragment is still added.
 */
package app.pin

import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialog
import app.bitmap.IntentHelper
import app.kidsmode.util.KidsModeUtils

class AccountCallback(@JvmField val fragment: AccountConfirmFragment) : AccountManagerCallback<Bundle> {

    override fun run(future: AccountManagerFuture<Bundle>) {
        val fragment = this.fragment
        try {
            val dialog: AppCompatDialog? = fragment.progressDialog
            if (dialog != null) {
                dialog.dismiss()
            }
            fragment.progressDialog = null

            // Reading the result throws on cancellation or failure, and the catch below turns that
            // into the same reset as a false result.
            val result = future.result
            if (result.getBoolean("booleanResult")) {
                val intent = KidsModeUtils.createPinIntent(0, 2)
                IntentHelper.startActivitySafely(fragment.activity, intent)
                val activity = fragment.activity
                if (activity != null) {
                    activity.finish()
                }
            } else if (fragment.isAdded) {
                fragment.mode = 0
                fragment.updateLayout()
            }
        } catch (e: Exception) {
            if (fragment.isAdded) {
                fragment.mode = 0
                fragment.updateLayout()
            }
            // The reset happens before logging, so the screen is restored even if only the message
            // string is recorded.
            KidsModeUtils.logError("c", e.toString())
        }
    }
}
