/*
 * Processes one sync target. For each KidsRecord, the side-load repository is asked for a stored
 * entry. Entries with a nonzero albumId get the target's timestamp and a sort order of 0, and are
 * collected for a single batch update. Every other media becomes a new MediaRecord, and a media
 * store query for its path is started, with its results handed to a kind-0 ImportableAppFilter
 * bound to the shared checker.
 */
package app.torverel.media

import app.album.AlbumModel
import app.handler.MultiTypeHandler
import app.torverel.media2.MediaSelections
import app.icons.DataSupplier
import garririo.domain.model.KidsRecord
import garririo.domain.model.MediaRecord
import garririo.domain.model.SyncTarget

/**
 * Handles one sync target; its stored entries are batch-written once the target's media are processed.
 */
class SideLoadSync(
    val mediaList: List<*>,
    val target: SyncTarget,
    val holder: MediaCheckerContext
) : Function1<Any?, Any?> {

    override fun invoke(item: Any?): Any {
        val checker = holder
        val repository = checker.sideLoadMediaRepository
        val iterable = item as Iterable<*>
        val list = ArrayList<Any>()
        val iterator = iterable.iterator()
        val syncTarget = target

        while (true) {
            val hasNext = iterator.hasNext()
            if (!hasNext) {
                break
            }

            val media = iterator.next() as KidsRecord
            // The lookup uses the checker's kidId, while new records below take the target's
            // kidId.
            val existing = repository.addMedia(checker.kidId, media.info)

            val album: AlbumModel? = if (existing.albumId == 0L)
                null
            else {
                existing.timestamp = syncTarget.timestamp
                existing.sortOrder = 0L
                val model = AlbumModel()
                model.fromAlbum(existing)
                model
            }

            if (album != null) {
                list.add(album)
            } else {
                val record = MediaRecord()
                val mediaType = media.code
                record.mediaType = mediaType
                record.timestamp = syncTarget.timestamp
                record.sortOrder = 0L
                record.kidId = syncTarget.kidId
                record.profile = media.lastUsed
                val path = media.info
                record.path = path
                // The tag is the current time in milliseconds, written as a decimal string.
                val tag = System.currentTimeMillis().toString()
                record.tag = tag
                val projection = MediaSelections.FILES_PROJECTION
                val selection = MediaSelections.buildPathQuery(false, record.path!!)
                val onLoaded = ImportableAppFilter(0, record, checker)
                val supplier = DataSupplier(7)
                // Any album insert happens in the ImportableAppFilter callback, which can also set
                // checker.changed.
                checker.mediaStoreRepository.loadItems(MultiTypeHandler(onLoaded, supplier), 7, selection)
            }
        }

        // Stored entries collected for this target are written in one batch.
        if (list.isNotEmpty()) {
            // updateMedia returns a count, and only a positive count marks the checker as changed.
            val inserted = repository.updateMedia(list) > 0
            val changed = checker.changed
            checker.changed = changed || inserted
        }
        return Unit
    }
}
