package album.media

import app.usage3.SettingsBuilder
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
// The kid's albums (AlbumSources), which the dispatcher's own observeAll (its images and videos) hides.
import album.media.observeAll as observeAlbums

class ViewModelSuspendLambda(
    private val field: Int,
    private val owner: PagedViewModel
) : suspend (FlowCollector<Any?>, SettingsBuilder) -> Unit {
    // Forwards every value of the flow selected by field to the collector
    override suspend fun invoke(flowCollector: FlowCollector<Any?>, settingsBuilder: SettingsBuilder) {
        // Field 0 emits images, 1 emits videos, and any other value emits all items. This mapping
        // differs from TaskSuspendLambda's.
        return when(field) {
            0 -> {
                flowCollector.emitAll(owner.dispatcherEvents.observeImages(PagedViewModel.pageCountOf(owner)))
            }
            1 -> {
                flowCollector.emitAll(owner.dispatcherEvents.observeVideos(PagedViewModel.pageCountOf(owner)))
            }
            else -> {
                flowCollector.emitAll(owner.dispatcherEvents.observeAlbums(PagedViewModel.pageCountOf(owner)))
            }
        }
    }
}
