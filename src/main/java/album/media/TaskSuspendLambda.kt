package album.media

import app.usage3.SettingsBuilder
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
// The kid's albums (AlbumSources), which the dispatcher's own observeAll (its images and videos) hides.
import album.media.observeAll as observeAlbums

class TaskSuspendLambda(
    private val field: Int,
    private val owner: HomeViewModel
) : suspend (FlowCollector<Any?>, SettingsBuilder) -> Unit {
    // Forwards every value of the flow selected by field to the collector
    override suspend fun invoke(flowCollector: FlowCollector<Any?>, settingsBuilder: SettingsBuilder) {
       // Field 0 emits all items, 1 emits images, and any other value emits videos. The count is
       // read from the owner each time this runs.
       return when(field) {
           0 -> {
               flowCollector.emitAll(owner.bufferedEvents.observeAlbums(HomeViewModel.currentCount(owner)))
           }
           1 -> {
               flowCollector.emitAll(owner.bufferedEvents.observeImages(HomeViewModel.currentCount(owner)))
           }
            else -> {
                flowCollector.emitAll(owner.bufferedEvents.observeVideos(HomeViewModel.currentCount(owner)))
            }
        }
    }
}
