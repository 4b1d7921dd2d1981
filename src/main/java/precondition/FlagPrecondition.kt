package precondition

import android.app.Activity

/** Matches when the start's "precondition_flag" extra is set to [flag]. */
class FlagPrecondition(val flag: Boolean) : Precondition {
    override fun matches(activity: Activity): Boolean {
        val intent = activity.intent ?: return false
        return intent.hasExtra(EXTRA_FLAG) && intent.getBooleanExtra(EXTRA_FLAG, !flag) == flag
    }

    override fun intercept(activity: Activity) {
        activity.intent?.removeExtra(EXTRA_FLAG)
    }

    override fun toString(): String = "FlagPrecondition($flag)"

    companion object {
        const val EXTRA_FLAG = "precondition_flag"
    }
}
