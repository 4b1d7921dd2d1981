package util

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** The view's lifecycle once the view exists, else the fragment's own (as in onCreateView). */
private val Fragment.currentOwner: LifecycleOwner
    get() = if (view != null) viewLifecycleOwner else this

/** Collects [flow] while the fragment is at least started; collection stops when it stops. */
fun <T> Fragment.collectWithLifecycle(flow: Flow<T>, block: suspend (T) -> Unit): Job {
    val owner = currentOwner
    return owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collect { block(it) }
        }
    }
}

/**
 * Runs [block] when back is pressed on this fragment, then lets back do what it would have done
 * without it.
 */
fun Fragment.doOnBackPressed(block: () -> Unit) {
    val dispatcher = requireActivity().onBackPressedDispatcher
    dispatcher.addCallback(currentOwner, object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            block()
            isEnabled = false
            dispatcher.onBackPressed()
            isEnabled = true
        }
    })
}
