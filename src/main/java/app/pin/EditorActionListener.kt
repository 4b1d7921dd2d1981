/*
 * Provides one IME action listener shared by two fragments, with the fragment type chosen by kind.
 * Kind 0 treats the fragment as AccountConfirmFragment and acts only on Done: it starts credential
 * verification when the password field has text, otherwise it shows a toast, and it consumes the
 * action. Any other kind treats the fragment as ProfileAddFragment, hides the keyboard on Next and
 * still returns false.
 */
package app.pin

import android.view.KeyEvent
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.sec.android.app.torverel.R
import profile.ui.ProfileAddFragment
import android.view.inputmethod.EditorInfo

class EditorActionListener(fragment: Fragment, kind: Int) : TextView.OnEditorActionListener {

    @JvmField val kind: Int = kind

    @JvmField val fragment: Fragment = fragment

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (kind) {
            0 -> {
                // This cast throws ClassCastException if kind and the fragment's actual type do
                // not match.
                val self = fragment as AccountConfirmFragment
                // Other actions fall through to default handling.
                if (actionId != EditorInfo.IME_ACTION_DONE) {
                    return false
                }
                val text = self.passwordEntry.text
                // A null or empty field leaves the user on the entry with only the toast, and no
                // verification starts.
                if (text != null && text.length > 0) {
                    self.verifyCredentials()
                } else {
                    Toast.makeText(self.activity, R.string.account_confirm_enter_password, Toast.LENGTH_SHORT).show()
                }
                // Returning true consumes Done, so the IME's default handling is skipped in both
                // branches.
                return true
            }
            else -> {
                val profileFragment = fragment as ProfileAddFragment
                // Returning false keeps the default focus move.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    profileFragment.hideKeyboard()
                }
                return false
            }
        }
    }
}
