/*
 * Pushes a refresh flag into the view model's refreshTrigger: kind 0 emits false and every other
 * kind emits true.
 */
package app.dashboard

internal class ScreenTimeFlowEmitter(
    kind: Int,
    viewModel: DashboardViewModel
) {

    private val viewModel = viewModel
    private val kind = kind

    suspend fun emitFlag() {
        when (kind) {
            0 -> {
                val refreshTrigger = viewModel.refreshTrigger
                refreshTrigger.emit(false)
            }
            else -> {
                val refreshTrigger = viewModel.refreshTrigger
                refreshTrigger.emit(true)
            }
        }
    }
}
