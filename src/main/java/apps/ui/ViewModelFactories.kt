package apps.ui

/**
 * Creates, for [fragment], the object selected by [kind]: the view model factory,
 * the dialog host, the context holder or the activity launchers.
 */
class ViewModelFactories(
    val fragment: AppsFragment,
    val kind: Int
) : () -> Any {
    /**
     * requireActivity and requireContext throw when the fragment is not attached, so call this
     * only after attach. Any kind from 3 up returns launchers.
     */
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                return AppViewModelFactory(
                    fragment.requireActivity().getApplication()
                )
            }

            1 -> {
                return DialogHost(
                    fragment.requireActivity()
                )
            }

            2 -> {
                return ContextHolder(
                    fragment.requireContext()
                )
            }

            else -> {
                return HomeActivityLaunchers(
                    fragment.requireActivity()
                )
            }
        }
    }
}
