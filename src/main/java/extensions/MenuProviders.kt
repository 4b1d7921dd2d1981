package extensions

import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

/** Shows the provider's menu items in the activity's app bar while the fragment is resumed. */
fun attachMenuProvider(fragment: Fragment, provider: MenuProvider) {
    fragment.requireActivity().addMenuProvider(provider, fragment, Lifecycle.State.RESUMED)
}
