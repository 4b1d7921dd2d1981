/*
 * Builds one view-model value per type when invoked. Type 0 fills combinedState from the session
 * data and returns Unit. Type 1 gives a profile StateFlow that starts with the current user info.
 * Type 2 gives the stats flow as LiveData. Any other type gives a Boolean StateFlow derived from
 * combinedState that starts as false.
 */
package app.content

import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.schedule.ui.FlowWrapper
import app.torverel.util.UserProfileManager
import kids.ui.layout.ItemResource
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn

class ContentPageViewModelTask(private val viewModel: ScreenTimeViewModel, private val type: Int) : () -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (type) {
            0 -> {
                viewModel.combinedState.value = ItemResource(viewModel.sessionManager.data)
                return Unit
            }
            // SharingStarted.Eagerly starts collecting at once in viewModelScope, so the flow has
            // a value before anything observes it.
            1 -> return FlowWrapper(
                viewModel.usageStore.observeSettings().mapLatest(PinStateCoroutine(2, null, 1) as suspend (Any?) -> Any?),
                ContentPageCoroutine(5, null, viewModel)
            ).stateIn(scope = viewModel.viewModelScope, started = SharingStarted.Eagerly, initialValue = UserProfileManager.getCurrentUserInfo())
            // distinctUntilChanged stops an equal profile from reaching observers twice in a row.
            2 -> return viewModel.getStatsFlow().mapLatest(PinStateCoroutine(2, null, 0) as suspend (Any?) -> app.torverel.util.ItemModel?).distinctUntilChanged().asLiveData()
            else -> return viewModel.combinedState.mapLatest(PinStateCoroutine(2, null, 2) as suspend (Any?) -> Boolean).stateIn(scope = viewModel.viewModelScope, started = SharingStarted.Eagerly, initialValue = false)
        }
    }
}
