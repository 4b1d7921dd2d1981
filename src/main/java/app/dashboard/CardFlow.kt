/*
 * Pairs an optional mediator live data with a mutable binding-completed flag.
 */
package app.dashboard

import androidx.lifecycle.MediatorLiveData

data class CardFlow(var updatedCardId: MediatorLiveData<*>?, var isBindingCompleted: Boolean)
