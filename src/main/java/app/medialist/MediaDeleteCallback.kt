package app.medialist

import app.creations.detail.CreationsViewModel
import app.creations.detail.emitDeleteState

/**
 * Tells the creations screen how a delete ended: key 0 emits DELETED, any other key NONE. The
 * completion argument of the compiled form is not used.
 */
class MediaDeleteCallback(
    private val viewModel: CreationsViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    private val key: Int,
) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.emitDeleteState(key)
    }
}
