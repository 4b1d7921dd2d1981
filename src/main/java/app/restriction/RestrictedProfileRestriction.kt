package app.restriction

import android.content.Context
import android.os.UserManager
import android.widget.Toast

import app.kidsmode.util.KidsModeUtils

import com.sec.android.app.torverel.R
import com.sec.android.app.torverel.start.ui.StartActivity
import com.samsung.android.compat.semIsLinkedUser

internal class RestrictedProfileRestriction : Restriction() {

    /**
     * Checks if the device is in a restricted (linked) user profile.
     *
     * @param activity The current [StartActivity], used to retrieve the [UserManager] service.
     * @return `true` if the current user is a linked (restricted) profile; `false` otherwise.
     */
    override fun isActive(activity: StartActivity): Boolean {
        // "user" is the value of Context.USER_SERVICE. The hard cast throws if the service is not
        // a UserManager.
        val um = activity.getSystemService("user") as UserManager
        return um.semIsLinkedUser()
    }

    /**
     * Shows a toast indicating that a restricted profile cannot enter Kids Mode.
     *
     * @param context A [Context] used to display the toast.
     */
    override fun showMessage(context: Context) {
        KidsModeUtils.logInfo("c", "RestrictedProfile")
        // The text comes from context.getString, not from LocaleUtils as in showToast.
        Toast.makeText(context, context.getString(R.string.restricted_profile), Toast.LENGTH_SHORT).show()
    }
}
