/*
 * Performs one page flip, forward or back, on the page a SwipeTouchListener holds, chosen by its
 * type: types 0 and 1 pass the fragment's activity to ActivityUtils.onSwipe, and a
 * ValuePageActivity flips its flipper with matching animations and refreshes its indicators.
 */
package kids.ui.layout

import com.sec.android.app.torverel.common.utils.ActivityUtils
import app.content.ContentPageFragment
import app.content.SwipeTouchListener
import com.sec.android.app.torverel.parentalcontrol.setupwizard.ui.ValuePageActivity

class FlipAction(val pageHolder: SwipeTouchListener, val direction: Int) :
    () -> Any {
    // Direction 0 moves forward, any other value moves back
    override fun invoke(): Any {
        when (direction) {
            0 -> {
                // Forward treats every type besides 0 and 1 as a ValuePageActivity; a type not
                // matching the held value's class makes the cast throw.
                when (pageHolder.type) {
                    0 -> {
                        ActivityUtils.onSwipe((pageHolder.value as ContentPageFragment).activity)
                    }

                    1 -> {
                        ActivityUtils.onSwipe((pageHolder.value as ContentPageFragment).activity)
                    }

                    else -> {
                        val page = pageHolder.value as com.sec.android.app.torverel.parentalcontrol.setupwizard.ui.ValuePageActivity
                        // Animations are set first so this flip uses the forward pair.
                        page.setFlipperAnimations(page.enterAnim, page.exitAnim)
                        page.flipper.showNext()
                        page.updatePageIndicators()
                    }
                }
            }

            else -> {
                // Going back acts only for type 2.
                when (pageHolder.type) {
                    2 -> {
                        val page = pageHolder.value as ValuePageActivity
                        page.setFlipperAnimations(page.reverseEnterAnim, page.reverseExitAnim)
                        page.flipper.showPrevious()
                        page.updatePageIndicators()
                    }
                }
            }
        }
        return Unit
    }
}
