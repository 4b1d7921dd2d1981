package precondition

import android.app.Activity

/**
 * A start step that must be done before the home opens, by its number in the start order. A step
 * matches when its activity asks for it: the intent's "precondition_step" extra names it.
 */
class StepPrecondition(val step: Int) : Precondition {
    override fun matches(activity: Activity): Boolean =
        activity.intent?.getIntExtra(EXTRA_STEP, -1) == step

    override fun intercept(activity: Activity) {
        activity.intent?.removeExtra(EXTRA_STEP)
    }

    override fun toString(): String = "StepPrecondition($step)"

    companion object {
        const val EXTRA_STEP = "precondition_step"
    }
}
