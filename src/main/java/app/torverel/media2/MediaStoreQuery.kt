/*
 * Runs the QueryArgs built by MediaSelections through the ContentResolver and turns the rows into
 * the app's records. queryItems sends each QueryArgs through h0, reads all resulting cursors as
 * one MergeCursor and hands each row to the reader its type selects. Some of these readers merge
 * rows by folder, artist or bucket. The companion readers read only the current row, log a failed
 * column read and return whatever they filled in.
 */
package app.torverel.media2

import android.database.Cursor
import android.database.MergeCursor
import android.provider.MediaStore
import logging.Log2
import app.media.MediaPath
import app.prefs.DeviceInfo
import com.bumptech.glide.d
import com.sec.garririo.domain.dto.parentalcontrol.MediaModel
import garririo.domain.model.KidsRecord
import garririo.domain.model.UsageGroup
import garririo.domain.model.UsageRecord
import query.QueryArgs

class MediaStoreQuery(type: Int) : d(type) {
    /**
     * Returns null for a QueryArgs without a uri. Otherwise it returns the provider's cursor,
     * which may itself be null, and logs its row count, using 0 for a null cursor.
     */
    public override fun h0(parameter: QueryArgs): Cursor? {
        val uri = parameter.uri
        val storeUri = DeviceInfo.storeUri
        val contentResolver = E().context.contentResolver
        if (uri == null)
            return null
        // The Bundle form of query carries the selection, arguments, sort and group-by keys that
        // MediaSelections put into extras; no cancellation signal is passed.
        val cursor = contentResolver.query(uri, parameter.projection, parameter.extras, null)
        val count = if (cursor != null) cursor.count else 0
        Log2.logInfo("a", "queryList $uri, cursor has $count")
        return cursor
    }

    /**
     * type picks how rows are read and should fit the projection of args. Type 1 groups file rows
     * by folder, types 2 and 7 read files, 3 reads tracks, 4 albums, 5 artists, 6 buckets and 8
     * single files. Any other type gives an empty list.
     */
    public fun queryItems(type: Int, args: Array<QueryArgs>): List<*> {
        val cursorArray = arrayOfNulls<Cursor>(args.size)
        for (index in args.indices) {
            cursorArray[index] = this.h0(args[index])
        }
        // MergeCursor presents the cursors one after another, and null entries from h0 contribute
        // no rows.
        val cursor = MergeCursor(cursorArray)

        val result = when (type) {
            // Type 1 keeps one record per folder and volume, holding the first file's id, path and
            // mime type. Three files in DCIM/Camera/ on the same volume give one record with
            // sortOrder 3.
            1 -> {
                val usageList = mutableListOf<UsageRecord>()
                if (cursor.count > 0) {
                    while (cursor.moveToNext()) {
                        val usageRecord = UsageRecord()
                        var skipped = false
                        val result = runCatching {
                            val timestamp =
                                cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
                            val mime =
                                cursor.getString(cursor.getColumnIndexOrThrow("mime_type"))
                            val mediaPath = readMediaPath(cursor)
                            val ext =
                                mediaPath.displayName?.substringAfterLast('.')

                            // Names ending in .dcf or .dm are skipped without a record, matching
                            // the names buildExcludingIdsQuery leaves out.
                            if ("dcf" == ext || "dm" == ext) {
                                skipped = true
                                return@runCatching
                            }

                            usageRecord.timestamp = timestamp
                            usageRecord.profile = mediaPath
                            usageRecord.subtitle = mime
                            usageRecord.endTime = timestamp
                            usageRecord.title = mediaPath.volumeId

                            val appUsage = MediaModel()
                            // The MediaModel in detail carries the same id and mime type as the
                            // record.
                            appUsage.id = timestamp
                            appUsage.mimeType = mime
                            usageRecord.detail = appUsage
                            usageRecord.sortOrder = 1
                            val volumeName = mediaPath.volumeName

                            // synced is true only for a known volume other than the primary
                            // external one.
                            usageRecord.synced = (volumeName != null) && !volumeName.equals(
                                MediaStore.VOLUME_EXTERNAL_PRIMARY
                            )
                        }
                        result.exceptionOrNull()?.let {
                            Log2.logWarning("a", it.message)
                        }
                        if (skipped)
                            continue

                        // rows of the same folder are counted on the first record
                        var merged = false
                        for (existing in usageList) {
                            if (
                                existing.profile.relativePath == usageRecord.profile.relativePath
                                && existing.profile.volumeName == usageRecord.profile.volumeName
                            ) {
                                // sortOrder starts at 1, so after n-1 merges it equals the
                                // folder's n files.
                                existing.sortOrder++
                                merged = true
                                break
                            }
                        }
                        if (merged.not())
                            usageList.add(usageRecord)
                    }
                }
                usageList
            }

            2 -> {
                mapCursor(cursor) { readMediaItem(it) }
            }

            3 -> {
                mapCursor(cursor) { readAudioItem(it) }
            }

            4 -> {
                mapCursor(cursor) { readAlbumItem(it) }
            }

            // Type 5 expects ungrouped artist rows and makes one group per artist_id, named by the
            // artist. Each further row of that artist adds 1 to count and its album_id to ids.
            // Rows for artist 9 with albums 21 and 22 give one group built with 21, whose count is
            // then raised once and which gets 22 added.
            5 -> {
                val groups = mutableListOf<UsageGroup>()

                if (cursor.count > 0) {
                    while (cursor.moveToNext()) {
                        val kidsRecord = KidsRecord()
                        val result = runCatching {
                            kidsRecord.note =
                                cursor.getString(cursor.getColumnIndexOrThrow("artist"))
                            kidsRecord.createdTime = cursor.getLong(
                                cursor.getColumnIndexOrThrow(
                                    "artist_id"
                                )
                            )
                            kidsRecord.endTime =
                                cursor.getLong(cursor.getColumnIndexOrThrow("album_id"))
                        }
                        result.exceptionOrNull()?.let {
                            Log2.logWarning("a", it.message)
                        }
                        var merged = false

                        groups.firstOrNull {
                            it.timestamp == kidsRecord.createdTime
                        }?.let { group ->
                            group.count += 1
                            group.ids.add(kidsRecord.endTime)
                            merged = true
                        }
                        if (!merged)
                            groups.add(
                                UsageGroup(
                                    kidsRecord.createdTime,
                                    kidsRecord.note ?: "",
                                    kidsRecord.endTime
                                )
                            )
                    }
                }
                groups
            }

            // Type 6 keeps the first row seen of each bucket_id. A missing column makes
            // getColumnIndexOrThrow throw IllegalArgumentException, which ends the loop and
            // returns the buckets read so far.
            6 -> {
                val records = mutableListOf<KidsRecord>()
                try {
                    if (cursor.count > 0) {
                        val bucketIds = mutableSetOf<String>()

                        while (cursor.moveToNext()) {
                            val bucketId = cursor.getString(cursor.getColumnIndexOrThrow("bucket_id"))

                            if (!bucketIds.contains(bucketId)) {
                                bucketIds.add(bucketId)
                                // readAlbumBucket reads the same row while the cursor still points
                                // at it.
                                records.add(readAlbumBucket(cursor))
                            }
                        }
                    }
                } catch (e: IllegalArgumentException) {
                    Log2.logWarning("a", e.message)
                }
                records
            }

            7 -> {
                mapCursor(cursor) { readMediaItem(it) }
            }

            8 -> {
                mapCursor(cursor) { readEntryItem(it) }
            }

            else -> emptyList<Any>()
        }

        // Closing the MergeCursor also closes every cursor h0 returned.
        cursor.close()
        return result
    }

    companion object {
        /**
         * Applies transform to each row from the cursor's current position onward. A fresh cursor
         * yields every row, and an empty cursor gives an empty list.
         */
        fun <T> mapCursor(
            cursor: MergeCursor,
            transform: (Cursor) -> T
        ): ArrayList<T> {
            val list = ArrayList<T>()
            if (cursor.count > 0) {
                while (cursor.moveToNext()) {
                    list.add(transform(cursor))
                }
            }
            return list
        }

        /**
         * Reads a bucket row of the bucket projection into its path, its name (as title), its
         * album id (as endTime) and the "audio" code. A failed column read is logged and the
         * partly filled record is returned.
         */
        fun readAlbumBucket(cursor: MergeCursor): KidsRecord {
            val kidsRecord = KidsRecord()
            val result = runCatching {
                kidsRecord.info = readMediaPath(cursor)
                kidsRecord.title =
                    cursor.getString(cursor.getColumnIndexOrThrow("bucket_display_name"))
                kidsRecord.endTime =
                    cursor.getLong(cursor.getColumnIndexOrThrow("album_id"))
                kidsRecord.code = "audio"
            }
            result.exceptionOrNull()?.let {
                Log2.logWarning("a", it.message)
            }
            return kidsRecord
        }

        /**
         * Needs the display name, relative_path and volume_name columns, which the files, audio
         * and bucket projections all hold. A missing column throws IllegalArgumentException, which
         * each caller here catches inside runCatching.
         */
        fun readMediaPath(cursor: Cursor): MediaPath {
            return MediaPath(
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)),
                cursor.getString(cursor.getColumnIndexOrThrow("relative_path")),
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.VOLUME_NAME))
            )
        }

        /**
         * A picture or video row of the files projection: where it is, its name (title), its
         * MediaStore id (kept in lastUsed, and as its id), its type ("image", "video" or "audio")
         * and a video's length in startTime.
         */
        fun readMediaItem(cursor: Cursor): KidsRecord {
            val kidsRecord = KidsRecord()
            runCatching {
                kidsRecord.info = readMediaPath(cursor)
                kidsRecord.title = kidsRecord.info.displayName
                kidsRecord.lastUsed = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
                // id mirrors the MediaStore id, so both fields identify the file.
                kidsRecord.id = kidsRecord.lastUsed
                kidsRecord.subtitle = cursor.getString(cursor.getColumnIndexOrThrow("mime_type"))
                // A media type other than image, video or audio leaves the code empty.
                kidsRecord.code = when (cursor.getInt(cursor.getColumnIndexOrThrow("media_type"))) {
                    MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE -> "image"
                    MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO -> "video"
                    MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO -> "audio"
                    else -> ""
                }
                kidsRecord.startTime = cursor.getLong(cursor.getColumnIndexOrThrow("duration"))
            }.exceptionOrNull()?.let {
                Log2.logWarning("a", it.message)
            }
            return kidsRecord
        }

        /**
         * A track of the audio projection, as the music lists show and pick it: its MediaStore id
         * (kept in lastUsed, the key of a selection), title, artist (note), album id (endTime, for
         * the album art), length (startTime), type and place.
         */
        fun readAudioItem(cursor: Cursor): KidsRecord {
            val kidsRecord = KidsRecord()
            runCatching {
                kidsRecord.lastUsed = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
                kidsRecord.title = cursor.getString(cursor.getColumnIndexOrThrow("title"))
                kidsRecord.note = cursor.getString(cursor.getColumnIndexOrThrow("artist"))
                kidsRecord.endTime = cursor.getLong(cursor.getColumnIndexOrThrow("album_id"))
                kidsRecord.code = "audio"
                kidsRecord.subtitle = cursor.getString(cursor.getColumnIndexOrThrow("mime_type"))
                kidsRecord.startTime = cursor.getLong(cursor.getColumnIndexOrThrow("duration"))
                // The path is read last, so a missing path column still leaves the track's other
                // fields filled.
                kidsRecord.info = readMediaPath(cursor)
            }.exceptionOrNull()?.let {
                Log2.logWarning("a", it.message)
            }
            return kidsRecord
        }

        /** An album of the album projection: its id, its name (also its title) and its artist. */
        fun readAlbumItem(cursor: Cursor): MediaModel {
            val model = MediaModel()
            runCatching {
                model.albumId = cursor.getLong(cursor.getColumnIndexOrThrow("album_id"))
                model.album = cursor.getString(cursor.getColumnIndexOrThrow("album"))
                model.title = model.album
                model.artist = cursor.getString(cursor.getColumnIndexOrThrow("artist"))
            }.exceptionOrNull()?.let {
                Log2.logWarning("a", it.message)
            }
            return model
        }

        /**
         * One file of the files projection as a record of its own, read the way type 1 reads each
         * row but not merged by folder: its MediaStore id, path, mime type and name.
         */
        fun readEntryItem(cursor: Cursor): UsageRecord {
            val record = UsageRecord()
            runCatching {
                // The MediaStore id is stored as both timestamp and endTime, as type 1 does.
                val id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
                record.timestamp = id
                record.endTime = id
                record.profile = readMediaPath(cursor)
                record.subtitle = cursor.getString(cursor.getColumnIndexOrThrow("mime_type"))
                record.title = record.profile.displayName
                // sortOrder is 1 because each row stands for one file here, unlike type 1's
                // per-folder count.
                record.sortOrder = 1
                val volumeName = record.profile.volumeName
                record.synced = volumeName != null && volumeName != MediaStore.VOLUME_EXTERNAL_PRIMARY
            }.exceptionOrNull()?.let {
                Log2.logWarning("a", it.message)
            }
            return record
        }
    }
}
