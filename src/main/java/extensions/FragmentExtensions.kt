package extensions

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment

/** Back goes to [callback] while this fragment is at least created. */
fun Fragment.addBackPressedCallback(callback: OnBackPressedCallback) {
    requireActivity().onBackPressedDispatcher.addCallback(this, callback)
}
