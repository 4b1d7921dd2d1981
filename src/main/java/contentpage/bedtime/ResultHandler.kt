package contentpage.bedtime

import androidx.fragment.app.Fragment

/**
 * What the bedtime details' view model is kept in: kind 0 gives the fragment's view model store,
 * any other kind the fragment's default creation extras.
 */
class ResultHandler(private val fragment: Fragment, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> fragment.viewModelStore
        else -> fragment.defaultViewModelCreationExtras
    }
}
