package app.text

import apps.ui.TorveRelEvent

/** An event waiting in the view model's queue; handled is set once it has been delivered. */
class EventWrapper(@JvmField val event: TorveRelEvent) {
    @JvmField
    var handled = false
}
