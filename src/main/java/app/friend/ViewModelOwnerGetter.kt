/*
 * When invoked, returns the activity's viewModelStore for kind 0 and its
 * defaultViewModelCreationExtras for any other kind.
 */
package app.friend

import functions.ZeroArgFunction
import com.sec.android.app.torverel.contentpage.friend.ChangeFriendActivity

class ViewModelOwnerGetter(
    private val activity: ChangeFriendActivity,
    private val kind: Int
) : ZeroArgFunction {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
