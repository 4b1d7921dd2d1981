/*
 * Acts as a Consumer whose behavior is fixed by kind at construction. Kind 0 casts the argument to
 * a nullable SeslRecoilAnimator and passes it to SeslRecoilAnimator.Holder.a. Kinds 1 and 2 log
 * the Boolean result of a browser restore or remove. Every other kind logs a fixed dialer message.
 */
package androidx.appcompat.animation

import app.kidsmode.util.KidsModeUtils
import java.util.function.Consumer

internal class a_2(val kind: Int) : Consumer<Any?> {
    override fun accept(r: Any?) {
        when (kind) {
            0 -> SeslRecoilAnimator.Holder.a(r as SeslRecoilAnimator?)
            1 -> KidsModeUtils.logInfo(
                TAG,
                "restore default browser is succeeded : " + (r as Boolean)
            )

            2 -> KidsModeUtils.logInfo(
                TAG,
                "remove default browser is succeeded : " + (r as Boolean)
            )

            3 -> {
                // The cast's value is unused. It only makes a null or non-Boolean argument throw
                // before the message is logged, and the same applies in the branches below.
                r as Boolean
                KidsModeUtils.logInfo("d", "restore default dialer is succeeded")
            }
            4 -> {
                r as Boolean
                KidsModeUtils.logInfo("j", "Flip close State. Default Dialer : Samsung call app")
            }
            5 -> {
                r as Boolean
                KidsModeUtils.logInfo("j", "Flip open State. Default Dialer : Kids call app")
            }
            else -> {
                r as Boolean
                KidsModeUtils.logInfo("k", "Default Dialer : Kids call app")
            }
        }
    }

    companion object {
        /**
         * Only kinds 1 and 2 use this tag; the other branches pass literal tags.
         */
        private const val TAG = "c"
    }
}
