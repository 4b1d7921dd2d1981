/*
 * Passes each event from an observed wrapper list to the callback at most once. It marks the
 * wrapper handled first, so later emissions that still hold it skip it.
 */
package apps.ui

import account.sa.ActionFunction
import androidx.lifecycle.Observer
import app.text.EventWrapper
import java.util.concurrent.CopyOnWriteArrayList

class EventObserver(
    @JvmField val callback: ActionFunction,
) : Observer<List<EventWrapper>> {

    override fun onChanged(events: List<EventWrapper>) {
        val snapshot: List<EventWrapper> = CopyOnWriteArrayList<EventWrapper>(events)

        for (wrapper in snapshot) {
            val payload = if (!wrapper.handled) {
                wrapper.handled = true
                wrapper.event
            } else {
                null
            }

            // A wrapper whose event is null is still marked handled, but nothing is delivered for
            // it.
            if (payload != null) {
                callback.invoke(payload)
            }
        }
    }
}
