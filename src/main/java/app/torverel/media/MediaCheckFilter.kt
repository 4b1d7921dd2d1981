/*
 * Function object that uses a shared list of items either as a lookup set or as a sink, depending
 * on kind. Kinds 0 and 3 test whether a timestamp is in the list, and kinds 1 and 2 append an
 * incoming list to it. Kind 4 looks for a MediaPath with the same folder and volume. Any other
 * kind returns true when a record's relative path is not in the list.
 */
package app.torverel.media

import album.media.PagedViewModel
import app.media.MediaPath
import garririo.domain.media.MediaItem
import garririo.domain.model.KidsRecord
import garririo.domain.model.MediaGroup
import garririo.domain.model.UsageRecord

class MediaCheckFilter(
    private val items: ArrayList<Any>,
    private val kind: Int
) : Function1<Any?, Any?> {

    /**
     * The view model argument is not kept; this constructor only selects kind 4.
     */
    constructor(
        unused: PagedViewModel,
        items: ArrayList<Any>
    ) : this(items, 4)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(item: Any?): Any {
        return when (kind) {
            0 -> {
                val record = item as UsageRecord
                items.contains(record.timestamp)
            }
            1 -> {
                items.addAll(item as List<Any>)
                Unit
            }
            2 -> {
                items.addAll(item as List<Any>)
                Unit
            }
            3 -> {
                val group = item as MediaGroup
                val timestamp = group.timestamp
                items.contains(timestamp)
            }
            4 -> {
                val record = item as UsageRecord
                val path = record.profile
                val iterator = items.iterator()

                // Stops at the first MediaPath that matches both relativePath and volumeName and
                // returns true; returns false once the items run out. For example, items in DCIM/
                // on one volume do not match a record in DCIM/ on another volume. A non-MediaPath
                // item fails the cast.
                while (true) {
                    val value: Boolean
                    if (iterator.hasNext()) {
                        val candidate = iterator.next() as MediaPath

                        if (candidate.relativePath != path.relativePath || candidate.volumeName != path.volumeName) {
                            continue
                        }

                        value = true
                    } else {
                        value = false
                    }

                    return value
                }
            }
            else -> {
                val mediaItem = item as MediaItem
                val relativePath = (mediaItem as KidsRecord).info.relativePath
                // The relative path is looked up as a whole value, not as a prefix, so a subfolder
                // of a listed path is not filtered out.
                !items.contains<Any?>(relativePath)
            }
        }
    }
}
