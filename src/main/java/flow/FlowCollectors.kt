package flow

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.ui.launch.FragmentFlowCollector
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Collects flows in a fragment while its view is at least started.
 */
object FlowCollectors {
    @JvmStatic
    fun <T> collectInLifecycle(fragment: Fragment, flow: Flow<T>, action: suspend (T) -> Unit): Job =
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            FragmentFlowCollector(fragment, flow, action).invoke(this)
        }
}
