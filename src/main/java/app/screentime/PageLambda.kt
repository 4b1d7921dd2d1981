package app.screentime

import app.databinding2.ActivityCardBinding
import app.usage.model.DailyAppUsage

/**
 * Work that waits for a layout pass. Kind 2: the activity card shows the day's most used apps
 * ([arg], at most three) once its container has its size.
 */
class PageLambda(private val kind: Int, private val target: Any, private val arg: Any?) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (target as ActivityCardBinding).containerView.setItems(ArrayList(arg as List<DailyAppUsage>))
    }
}
