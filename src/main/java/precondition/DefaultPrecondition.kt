package precondition

import android.app.Activity

/** The last of the common checks: matches no start, so the home opens. */
class DefaultPrecondition : Precondition {
    override fun matches(activity: Activity): Boolean = false

    override fun intercept(activity: Activity) {}

    override fun toString(): String = "DefaultPrecondition"
}
