/*
 * Lets a fragment collect a flow only while its view is started: invoking this runs a case-0
 * TaskContinuation under repeatOnLifecycle, which cancels the collection below STARTED and
 * restarts it when the view is started again.
 */
package app.ui.launch

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class FragmentFlowCollector<T>(
    private val fragment: Fragment,
    private val flow: Flow<T>,
    private val action: suspend (T) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val viewLifecycleOwner = fragment.viewLifecycleOwner
        val state = Lifecycle.State.STARTED
        viewLifecycleOwner.repeatOnLifecycle(
            state,
            TaskContinuation(flow, action)
        )
    }
}
