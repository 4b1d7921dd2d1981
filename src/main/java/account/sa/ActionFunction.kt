package account.sa

import apps.ui.TorveRelEvent

/** Receives each home event that an observer delivers. */
fun interface ActionFunction {
    fun invoke(event: TorveRelEvent)
}
