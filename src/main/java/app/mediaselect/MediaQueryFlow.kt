/*
 * Wraps a downstream FlowCollector and turns each emitted sort order into a media query whose
 * result is passed on. kind 0 builds track queries narrowed by the view model's restoreState,
 * currentFilter and search text; any other kind queries categories by album, artist or bucket and
 * maps each record into a SessionParcel. Both paths read restoreState on each emission, so it must
 * be set before values arrive, and a value that is not a String throws ClassCastException.
 */
package app.mediaselect

import com.sec.garririo.domain.dto.parentalcontrol.MediaModel
import garririo.domain.model.KidsRecord
import garririo.domain.model.UsageGroup
import garririo.domain.model.SessionParcel
import kotlinx.coroutines.flow.FlowCollector
import query.QueryArgs

class MediaQueryFlow(
    val collector: FlowCollector<Any?>,
    val viewModel: AppListViewModel,
    val kind: Int
) : FlowCollector<Any?> {
    
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Music selection
                val sortOrder = value as String
                val mediaType = viewModel.restoreState
                val bucketName = viewModel.currentFilter
                // No search typed yet: the query is still null and every track matches.
                val filter = viewModel.query.value as String?
                
                val queries: Array<out QueryArgs> = when (mediaType) {
                    0 -> {
                        val selection = viewModel.queryBuilder.buildSelection(3, null, filter)
                        viewModel.queryBuilder.buildSortedQuery(3, sortOrder, selection)
                    }
                    
                    1 -> {
                        val selection = viewModel.queryBuilder.buildSelection(4, bucketName, filter)
                        viewModel.queryBuilder.buildSortedQuery(3, sortOrder, selection)
                    }
                    
                    2 -> {
                        val selection = viewModel.queryBuilder.buildSelection(5, bucketName, filter)
                        viewModel.queryBuilder.buildSortedQuery(3, sortOrder, selection)
                    }
                    
                    3 -> {
                        val selection = viewModel.queryBuilder.buildSelection(6, bucketName, filter)
                        viewModel.queryBuilder.buildSortedQuery(3, sortOrder, selection)
                    }
                    
                    4 -> {
                        val titleSelection = viewModel.queryBuilder.buildLikeSelection(filter, "_display_name")
                        val artistSelection = viewModel.queryBuilder.buildLikeSelection(filter, "artist")
                        val albumSelection = viewModel.queryBuilder.buildLikeSelection(filter, "album")
                        // For example, the three LIKE clauses A, B and C become (A OR B OR C), so
                        // a track matching the filter in any one column is kept.
                        val combinedSelection = "($titleSelection OR $artistSelection OR $albumSelection)"
                        viewModel.queryBuilder.buildSortedQuery(3, sortOrder, combinedSelection)
                    }
                    
                    else -> emptyArray()
                }
                
                val result = viewModel.preferences.queryMediaList(3, queries)
                collector.emit(result)
            }
            
            else -> {
                // Category selection
                val sortOrder = value as String
                val categoryType = viewModel.restoreState
                
                // The same type is used for the sorted query below and for queryMediaList; for
                // example, category 2 uses type 5 for both.
                val mediaType = when (categoryType) {
                    1 -> 4
                    2 -> 5
                    3 -> 6
                    else -> 3
                }
                
                val queries: Array<out QueryArgs> = when (categoryType) {
                    // The LIKE selections here get null where the track path passes the search
                    // text.
                    1 -> viewModel.queryBuilder.buildSortedQuery(4, sortOrder, viewModel.queryBuilder.buildLikeSelection(null, "album"))
                    2 -> viewModel.queryBuilder.buildSortedQuery(5, sortOrder, viewModel.queryBuilder.buildLikeSelection(null, "artist"))
                    3 -> viewModel.queryBuilder.buildSortedQuery(6, sortOrder, viewModel.queryBuilder.buildLikeSelection(null, "bucket_display_name"))
                    else -> emptyArray()
                }
                
                val queryResult = viewModel.preferences.queryMediaList(mediaType, queries)
                
                // Sized to the result count when it is a Collection, otherwise to a capacity of
                // 10.
                val items = ArrayList<Any>(if (queryResult is Collection<*>) queryResult.size else 10)
                for (record in queryResult) {
                    // Categories 1 and 3 expect MediaModel records and category 2 expects
                    // UsageGroup. Any other value yields an empty SessionParcel.
                    val item = when (viewModel.restoreState) {
                        1 -> {
                            val mediaModel = record as MediaModel
                            // Album rows keep the album id and the sort order, and take the artist
                            // as their label.
                            val parcel = SessionParcel(1, mediaModel.title, null, mediaModel.albumId, sortOrder)
                            parcel.label = mediaModel.artist
                            parcel
                        }
                        2 -> {
                            // The media query (type 5) groups the tracks by artist: the artist id,
                            // its name, its album ids and its track count.
                            val artist = record as UsageGroup
                            val parcel = SessionParcel(2, artist.name, null, artist.timestamp, sortOrder)
                            // securityLevel holds the number of albums and flags the number of tracks.
                            parcel.securityLevel = artist.ids.size
                            parcel.flags = artist.count
                            parcel
                        }
                        3 -> {
                            val mediaModel = record as KidsRecord
                            // Bucket rows also keep the record's info and endTime.
                            SessionParcel(3, mediaModel.title, mediaModel.info, mediaModel.endTime, sortOrder)
                        }
                        else -> SessionParcel()
                    }
                    items.add(item)
                }
                // Emits one item per record, in the order the query returned them.
                collector.emit(items)
            }
        }
    }
}
