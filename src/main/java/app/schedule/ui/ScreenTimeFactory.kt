/*
 * Builds one of three objects for the screen time fragment by kind: 0 gives a view model factory
 * made from the application, 1 gives the everyday adapter, and any other kind gives the customize
 * adapter.
 */
package app.schedule.ui

class ScreenTimeFactory(
    val fragment: ScreenTimeFragment,
    val kind: Int
) : () -> Any {
    override operator fun invoke(): Any {
        when (kind) {
            0 -> {
                val application = fragment.requireActivity().getApplication()!!
                return ScreenTimeViewModelFactory(application)
            }

            // Calls requireContext, so this may only run while the fragment is attached.
            1 -> return ScreenTimeAdapter(fragment.requireContext(), fragment)
            else -> return ScreenTimeCustomizeAdapter(fragment.requireContext(), fragment)
        }
    }
}
