// Stand-in for a library list fragment's internals that its deferred runnables call (showing the
// list, and the popup list of a modal picker).
package app.actions

import android.widget.AutoCompleteTextView
import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {
    /** Shows the list, or the progress in its place while it loads. */
    open fun setListViewShown(shown: Boolean) {
    }
}

open class ImportMediaFragment : BaseFragment() {
    lateinit var mListView: AutoCompleteTextView

    @JvmField
    var mModalMode: Boolean = false
}
