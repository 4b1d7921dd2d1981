/*
 * Turns a role or provider callback into the action chosen by kind, casting owner to the type that
 * kind expects.
 */
package app.torverel.role

import app.dao.ActionHandler
import app.torverel.media.MediaCheckFilter
import app.kidsmode.util.KidsModeUtils
import com.sec.android.kidsproviders.ParentalControlProvider
import java.util.function.Consumer

/**
 * kind and owner must match: 0 needs a BrowserRole, 1 a DialerRole, 2 and 3 a MediaCheckFilter,
 * and any other value an ActionHandler. A mismatch makes the cast throw ClassCastException.
 */
class ResultConsumer(private val kind: Int, private val owner: Any) : Consumer<Any?> {

    /**
     * Kinds 0 and 1 ignore result and only log the new holder.
     */
    override fun accept(result: Any?) {
        when (kind) {
            0 -> {
                val role = owner as BrowserRole
                KidsModeUtils.logInfo("c", "Default browser : ${role.getRoleHolder()}")
            }
            1 -> {
                val role = owner as DialerRole
                KidsModeUtils.logInfo("d", "Default Dialer : ${role.getRoleHolder()}")
                // Sets the flag that DialerRole.post cleared before its request, which lets the
                // next post proceed.
                DialerRole.dialerSettingDone.compareAndSet(false, true)
            }
            2 -> {
                val callback = owner as MediaCheckFilter
                callback.invoke(result)
            }
            3 -> {
                val callback = owner as MediaCheckFilter
                callback.invoke(result)
            }
            else -> {
                val handler = owner as ActionHandler
                val uriMatcher = ParentalControlProvider.uriMatcher
                handler.invoke(result)
            }
        }
    }
}
