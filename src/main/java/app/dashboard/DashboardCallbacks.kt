/*
 * A single function object whose behaviour is chosen by kind. Kind 0 builds the view-model factory
 * from the fragment's application. Kind 1 refreshes cards 6 and 7, and any other kind refreshes
 * cards 5 and 7. DashboardFragment passes 0, 1 and 2 for its view-model factory, activity launcher
 * and permission callback.
 */
package app.dashboard

class DashboardCallbacks(private val fragment: DashboardFragment, private val kind: Int) :
    () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> run {
                val application = fragment.requireActivity().application
                DashboardViewModelFactory(application)
            }
            1 -> run {
                val adapter = fragment.dashboardAdapter
                // Positions are found by card id because card 5 may be missing, which shifts every
                // later position.
                adapter.notifyItemChanged(adapter.visibleCardIds.indexOf(6))
                adapter.notifyItemChanged(adapter.visibleCardIds.indexOf(7))
            }
            else -> run {
                val adapter = fragment.dashboardAdapter
                adapter.notifyItemChanged(adapter.visibleCardIds.indexOf(5))
                adapter.notifyItemChanged(adapter.visibleCardIds.indexOf(7))
            }
        }
    }
}
