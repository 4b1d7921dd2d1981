package precondition

import android.app.Activity

/**
 * A condition checked when the program starts; the first one that matches takes the start over
 * (intercept) and the start activity finishes.
 */
interface Precondition {
    fun matches(activity: Activity): Boolean

    fun intercept(activity: Activity)
}
