package app.curation2

import com.sec.android.app.torverel.contentpage.curation.CurationFragment

/**
 * Every invoke builds a new instance. requireActivity throws unless the fragment is attached.
 */
class CurationFactory(private val fragment: CurationFragment, private val kind: Int) : () -> Any {

    companion object {
        const val KIND_VM_FACTORY = 0
    }

    // KIND_VM_FACTORY yields the view model factory, any other kind the list adapter
    override operator fun invoke(): Any {
        return when (kind) {
            KIND_VM_FACTORY -> CurationViewModelFactory(provideApplicationInstance = fragment.requireActivity().application)
            else -> CurationAdapter(fragment.requireActivity())
        }
    }
}
