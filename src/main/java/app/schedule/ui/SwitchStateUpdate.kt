/*
 * Applies a saved enabled state to the screen time fragment's binding, its switch bar and both
 * adapters, then redraws whichever adapter is showing.
 */
package app.schedule.ui

class SwitchStateUpdate(val fragment: ScreenTimeFragment) : suspend (Boolean) -> Unit {
    override suspend fun invoke(enabled: Boolean) {
        fragment.getBinding()!!.setEnabled(enabled)
        fragment.getBinding()!!.switchBar.setChecked(enabled)
        // The limit rows follow the switch, as the list's own update sets them.
        fragment.everydayAdapter.value!!.enabled = enabled
        fragment.customizeAdapter.value!!.enabled = enabled
        fragment.getBinding()!!.recyclerView.adapter?.notifyDataSetChanged()

        // The listener is attached only on the first call, after setChecked has run, so the first
        // restore does not fire SwitchListener and save the state again.
        if (!fragment.initialized) {
            fragment.getBinding()!!.switchBar.addOnSwitchChangeListener(
                SwitchListener(0, fragment)
            )
        }
        fragment.initialized = true
    }
}
