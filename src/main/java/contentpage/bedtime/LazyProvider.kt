/*
 * Supplies the fragment's lazy values by kind: 0 gives a BedTimeViewModelFactory and any other
 * kind gives a BedTimeAdapter, both built from the attached activity.
 */
package contentpage.bedtime

class LazyProvider(val fragment: BedTimeDetailFragment, val kind: Int) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                return BedTimeViewModelFactory(fragment.requireActivity().application)
            }
            else -> return BedTimeAdapter(fragment.requireActivity())
        }
    }
}
