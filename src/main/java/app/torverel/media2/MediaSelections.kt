/*
 * Builds the selections, projections and query bundles that MediaStoreQuery runs against
 * MediaStore's external files and audio tables. Selection text goes under the ContentResolver
 * query-arg keys of a Bundle. That Bundle is wrapped in a QueryArgs together with the projection
 * whose columns the matching reader reads. Folder and volume values are either bound as ?
 * arguments or escaped with sqlEscapeString. Search terms pass through buildLikeSelection, and id
 * lists are inlined as comma-joined text.
 */
package app.torverel.media2

import android.database.DatabaseUtils
import android.os.Bundle
import android.provider.MediaStore
import app.media.MediaPath
import garririo.domain.model.SessionParcel
import query.QueryArgs
import java.util.Locale

object MediaSelections {
    /**
     * Columns the file readers need: media_type and duration are read only by readMediaItem, and
     * the path columns are read by readMediaPath.
     */
    val FILES_PROJECTION = arrayOf("_id", "_display_name", "relative_path", MediaStore.MediaColumns.VOLUME_NAME, "mime_type", "media_type", "duration")
    val AUDIO_PROJECTION: Array<String> = arrayOf("_id", "mime_type", "duration", "title", "_display_name", "album_id", "relative_path", MediaStore.MediaColumns.VOLUME_NAME, "album", "artist")
    val ALBUM_PROJECTION = arrayOf("album_id", "album", "artist")
    /**
     * Artist rows carry album_id so that queryItems can collect the album ids of each artist.
     */
    val ARTIST_PROJECTION = arrayOf("artist_id", "artist", "album_id")
    /**
     * Includes the path columns because readAlbumBucket reads a MediaPath from each bucket row.
     */
    val BUCKET_PROJECTION = arrayOf("bucket_id", "bucket_display_name", "album_id", "_display_name", "relative_path", MediaStore.MediaColumns.VOLUME_NAME)
    val EXTERNAL_FILES_URI = MediaStore.Files.getContentUri("external")

    /**
     * Kind 4 filters by album id and kind 5 by artist id, both taken from parcel.exportTime. Kind
     * 6 filters by bucket name, folder and volume taken from parcel.info. Other kinds get only the
     * display-name search. Kind 4 with exportTime 12 and no search gives "album_id = 12 AND
     * (_display_name IS NOT NULL AND _display_name LIKE '%')". Null is returned only for kind 6
     * without parcel info.
     */
    fun buildSelection(type: Int, parcel: SessionParcel?, search: String?): String? {
        val columnId = when (type) {
            4 -> {
                val str = "album_id = ${parcel?.exportTime}"
                str
            }

            5 -> {
                val str = "artist_id = ${parcel?.exportTime}"
                str
            }

            6 -> {
                val mediaPath = parcel?.info ?: return null  // type == 6 requires valid MediaPath; return null if missing

                // quotes are doubled so that names with apostrophes stay literal
                val name = parcel.name
                // A null bucket name matches unnamed buckets on the volume, with no folder
                // condition.
                if (name == null)
                    "bucket_display_name IS NULL AND volume_name LIKE '${mediaPath.volumeName?.replace("'", "''")}'"
                else
                    "bucket_display_name LIKE '${name.replace("'", "''")}' AND relative_path LIKE '${mediaPath.relativePath?.replace("'", "''")}' AND volume_name LIKE '${mediaPath.volumeName?.replace("'", "''")}'"
            }

            else -> null
        }

        val str = buildLikeSelection(search, "_display_name")

        return if (columnId != null) "$columnId AND $str" else str
    }

    /**
     * Selects image, video and audio rows in mediaPath's folder and volume, and also matches its
     * display name unless deleted is true. When deleted is true, every such row of the folder
     * matches. The name is inlined through sqlEscapeString, while folder and volume are bound as
     * arguments.
     */
    public fun buildPathQuery(deleted: Boolean, mediaPath: MediaPath): Array<QueryArgs> {
        val builder = StringBuilder().append("(")

        if (deleted.not())
            builder.append("_display_name").append("=")
                .append(DatabaseUtils.sqlEscapeString(mediaPath.displayName))
                .append(" AND ")

        // Placeholders are filled in order, so selectionArgs must list relative_path before
        // volume_name.
        builder.append("relative_path").append(" =?")
            .append(" AND ")
            .append(MediaStore.MediaColumns.VOLUME_NAME).append(" =?")
            .append(" )")
            .append(" AND (")
            .append(MediaStore.Files.FileColumns.MEDIA_TYPE)
            .append("=").append(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
            .append(" OR ")
            .append(MediaStore.Files.FileColumns.MEDIA_TYPE)
            .append("=").append(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
            .append(" OR ")
            .append(MediaStore.Files.FileColumns.MEDIA_TYPE)
            .append("=").append(MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO)
            .append(")")
        val selection= builder.toString()
        val selectionArgs = arrayOf(
            mediaPath.relativePath,
            mediaPath.volumeName
        )
        val extras = Bundle()
        extras.putString("android:query-arg-sql-selection", selection)
        extras.putStringArray("android:query-arg-sql-selection-args", selectionArgs)
        val args = QueryArgs(EXTERNAL_FILES_URI, FILES_PROJECTION, null, null, extras, 0)
        return arrayOf(args)
    }
    /**
     * Selects image and video rows of mediaPath's folder and volume, newest first by date_added,
     * and leaves out names ending in .dm or .dcf. A non-empty ids list also excludes those ids, so
     * [3, 7] ends the selection in "_id NOT IN (3,7)". A null or empty list drops that clause.
     */
    public fun buildExcludingIdsQuery(mediaPath: MediaPath, ids: ArrayList<*>?): Array<QueryArgs> {
        val builder = StringBuilder()
        val str: String
        if (!ids.isNullOrEmpty()) {
            builder.append("(").append(MediaStore.Files.FileColumns.MEDIA_TYPE)
                .append("=").append(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
                .append(" OR ")
                .append(MediaStore.Files.FileColumns.MEDIA_TYPE)
                .append("=").append(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
                .append(")")

            val displayName = MediaStore.Files.FileColumns.DISPLAY_NAME
            builder.append(" AND ")
                .append(displayName)
                .append(" NOT LIKE ('%.dm')")

            builder.append(" AND ")
                .append(displayName)
                .append(" NOT LIKE ('%.dcf')")

            val append =
                builder.append(" AND ").append("(relative_path").append(" =? ")
                    .append(" AND ")
                    .append(MediaStore.MediaColumns.VOLUME_NAME).append(" =?").append(" )")
                    .append(" AND ")
                    .append("_id").append(" NOT IN ")

            // Ids are inlined by their toString rather than bound, so each one must print as a
            // plain number.
            val join: String = ids.joinToString(",")
            str = append
                .append("(").append(join).append(")").toString()
        } else {
            val columnName = MediaStore.Files.FileColumns.MEDIA_TYPE
            builder.append("(").append(columnName).append("=")
                .append(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
                .append(" OR ")
                .append(MediaStore.Files.FileColumns.MEDIA_TYPE)
                .append("=").append(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
                .append(")")

            val displayName = MediaStore.Files.FileColumns.DISPLAY_NAME
            builder.append(" AND ")
                .append(displayName)
                .append(" NOT LIKE ('%.dm')")

            builder.append(" AND ")
                .append(displayName)
                .append(" NOT LIKE ('%.dcf')")

            builder.append(" AND ").append("(relative_path").append(" =? ")
                .append(" AND ")
                .append(MediaStore.MediaColumns.VOLUME_NAME).append(" =?").append(" )")

            str = builder.toString()
        }

        val args = arrayOf(
            mediaPath.relativePath,
            mediaPath.volumeName
        )
        val extras = Bundle()
        extras.putString("android:query-arg-sql-selection", str)
        extras.putStringArray("android:query-arg-sql-selection-args", args)

        val sortOrder = "date_added DESC "
        val queryArgs = QueryArgs(EXTERNAL_FILES_URI, FILES_PROJECTION, null, null, extras.apply { this.putString(
            "android:query-arg-sql-sort-order", sortOrder
        ) }, 0)
        return arrayOf(queryArgs)
    }

    /**
     * Builds one audio-table query for kind 3 (tracks), 4 (albums), 5 (artists) or 6 (buckets),
     * sorted by that kind's name column. ids is a preformatted comma list and search is a ready
     * SQL condition. For example, ids "4,9" and no search give "_id NOT IN (4,9) AND duration <>
     * 0", so zero-length rows are always left out.
     */
    fun buildSortedQuery(kind: Int, ids: String?, search: String?): Array<QueryArgs> {
        val sql = StringBuilder()
        ids?.let {
            if (it.isNotEmpty()) {
                sql.append("_id NOT IN (").append(it).append(") AND ")
            }
        }
        search?.let { sql.append(it).append(" AND ") }
        sql.append("duration <> 0")

        val bundle = Bundle()
        bundle.putString("android:query-arg-sql-selection", sql.toString())

        // Albums and buckets collapse to one row per album id or bucket id, while tracks stay
        // ungrouped.
        val groupBy = when (kind) {
            4 -> MediaStore.Audio.Media.ALBUM_ID
            5 -> MediaStore.Audio.Media.ARTIST_ID
            6 -> MediaStore.Audio.Media.BUCKET_ID
            else -> null
        }
        val sortColumns = when (kind) {
            3 -> MediaStore.MediaColumns.DISPLAY_NAME
            4 -> "album"
            5 -> "artist"
            6 -> "bucket_display_name"
            else -> null
        }

        bundle.putStringArray(
            "android:query-arg-sort-columns",
            arrayOf(sortColumns)
        )
        bundle.putInt(
            "android:query-arg-sort-direction",
            0
        )
        // The colNumeric=yes keyword makes digit runs sort by value, so "Track 2" comes before
        // "Track 10".
        bundle.putString(
            "android:query-arg-sort-locale",
            Locale.getDefault().language + "@colNumeric=yes"
        )
        bundle.putInt(
            "android:query-arg-sort-collation",
            3
        )
        // Kinds 3 and 5 are not grouped, so artist rows stay one per track and queryItems can
        // gather each artist's album ids itself.
        if (kind != 3 && kind != 5) {
            bundle.putString(
                "android:query-arg-sql-group-by",
                groupBy
            )
        }

        val queries = arrayOf(
            QueryArgs(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, when (kind) {
                    3 -> AUDIO_PROJECTION
                    4 -> ALBUM_PROJECTION
                    5 -> ARTIST_PROJECTION
                    6 -> BUCKET_PROJECTION
                    else -> null
                }, null, null, bundle, 0
            )
        )
        return queries
    }

    /**
     * Apostrophes are doubled and the term is wrapped in %...%. "Tom's" gives "(_display_name IS
     * NOT NULL AND _display_name LIKE '%Tom''s%' ESCAPE '"')".
     */
    public fun buildLikeSelection(search: String?, column: String): String {
        // With " as the escape character, a literal quote is doubled and % and _ are prefixed with
        // it. So "50%" becomes LIKE '%50"%%', which matches names containing 50% rather than any
        // name containing 50.
        return if (search != null && search.isNotEmpty()) {
            val sanitized = search
                .replace("'", "''")
                .replace("\"", "\"\"")
                .replace("%", "\"%")
                .replace("_", "\"_")

            "($column IS NOT NULL AND $column LIKE '%$sanitized%' ESCAPE '\"')"
        } else {
            // With no search term every non-null value matches; for bucket_display_name, NULL
            // values match as well.
            if ("bucket_display_name" == column)
                "($column IS NULL OR $column LIKE '%')"
            else
                "($column IS NOT NULL AND $column LIKE '%')"
        }
    }

    /**
     * Wraps one escaped relative_path and volume_name pair per path, joined by OR, in outer
     * brackets, as in "((relative_path='Music/' AND volume_name='external_primary') OR (...))". An
     * empty list gives an empty string, which adds no condition.
     */
    fun buildMediaPathSelection(list: ArrayList<MediaPath>): String {
        val builder = StringBuilder()

        if (list.isNotEmpty()) {
            builder.append('(')

            list.forEachIndexed { index, mediaPath ->
                builder.append("(").append("relative_path").append("=")
                    .append(DatabaseUtils.sqlEscapeString(mediaPath.relativePath))
                    .append(" AND ")
                    .append(MediaStore.MediaColumns.VOLUME_NAME).append("=")
                    .append(DatabaseUtils.sqlEscapeString(mediaPath.volumeName))
                    .append(")")

                if (index < list.lastIndex)
                    builder.append(" OR ")
            }
            builder.append(')')
        }

        return builder.toString()
    }

    /**
     * Matches the rows of the given media paths: name, folder and volume of one path together, the
     * paths joined by OR; values are escaped like buildPathQuery's. No paths match nothing.
     */
    fun selectionFor(paths: List<Any?>): String {
        if (paths.isEmpty()) return "(0)"
        return paths.joinToString(" OR ", "(", ")") {
            // Any element that is not a MediaPath throws ClassCastException. A missing name,
            // folder or volume is compared as an empty string instead of as NULL.
            val path = it as MediaPath
            "(_display_name=" + DatabaseUtils.sqlEscapeString(path.displayName ?: "") +
                " AND relative_path=" + DatabaseUtils.sqlEscapeString(path.relativePath ?: "") +
                " AND volume_name=" + DatabaseUtils.sqlEscapeString(path.volumeName ?: "") + ")"
        }
    }
}
