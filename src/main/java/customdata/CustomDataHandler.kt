/*
 * Base for ways of applying custom data, built around a shared UsageHandler. Subclasses must
 * implement apply and reset. The default failure marker writes "false" to apply_success through
 * the primary preference handler. The default change notification resolves a lazily held notifier
 * and calls its target with the notifier's key. The default error handling ends with
 * ProcessHelper.terminate.
 */
package customdata

import app.bitmap.ProcessHelper
import app.config.CopyErrorCode
import app.handler.MultiTypeHandler
import app.torverel.media.CheckerCallbacks
import app.usage3.UsageHandler
import com.sec.android.app.torverel.start.ui.StartActivity
import customzip.CustomDataNotifier

abstract class CustomDataHandler constructor(val holder: UsageHandler) {

    abstract fun applyCustomData(
        callbacks: CheckerCallbacks,
        result: CopyErrorCode,
        dataVersion: String
    )

    abstract fun resetCustomData()

    open fun onCustomError(activity: StartActivity, customError: CopyErrorCode) {
        com.bumptech.glide.c.q(activity)
        ProcessHelper.terminate()
    }

    open fun markApplyFailed() {
        (holder.primary as MultiTypeHandler).putStringPreference("apply_success", "false")
    }

    open fun notifyChanged() {
        val notifier = (holder.secondary as Lazy<*>).value as CustomDataNotifier
        val key: String = notifier.key
        notifier.target.onChanged(key)
    }
}
