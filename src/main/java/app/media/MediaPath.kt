/*
 * Identifies a media item by its display name, relative path and volume name, and resolves that
 * triple to a content URI. findMediaUri passes the three fields as selection arguments to a
 * MediaStore Files query and maps the first row to an image or video URI. volumeId derives a short
 * identifier from the path's last segment. equals, hashCode and key all use the same three fields,
 * so instances with equal fields match as map keys.
 */
package app.media

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import app.kidsmode.util.KidsModeUtils
import java.io.Serializable
import kotlin.math.max

class MediaPath(@JvmField var displayName: String?, @JvmField var relativePath: String?, @JvmField var volumeName: String?) :
    Serializable {
    /**
     * Returns the last path segment, e.g. "DCIM/Camera/" trims to "DCIM/Camera" and yields
     * "Camera", while a path of only "/" yields "0". The volumeName check runs only when
     * relativePath is null: it returns displayName for "external_primary" and "0" otherwise.
     */
    val volumeId: String?
        get() {
        val p = relativePath
        val v = if (p != null) {
            trimTrailingSlash(p).let {
                if (it.isEmpty()) "0" else it.split('/').last()
            }
        } else {
            null
        }
        return v ?: if ("external_primary" == volumeName) displayName else "0"
    }

    val key: String
        get() = "$displayName:$relativePath:$volumeName"

    /**
     * Returns null when no row matches, when the first row has no positive id or an empty mime
     * type, when the type is neither image nor video, or when the cursor is null. An
     * IllegalArgumentException from the query is logged and also gives null.
     */
    fun findMediaUri(context: Context): Uri? {
        val flatName = arrayOf(
            displayName, relativePath, volumeName
        )
        try {
            return context.contentResolver.query(
                MediaStore.Files.getContentUri("external"),
                arrayOf(
                    "_id", "mime_type"
                ),
                "_display_name =? AND relative_path =? AND volume_name =?",
                flatName,
                null
            )
                ?.use { cursor ->
                    val hasMediaId = cursor.moveToFirst()
                    val id = if (hasMediaId) cursor.getLong(cursor.getColumnIndex("_id")) else -1L
                    val mimeType = if (hasMediaId) cursor.getString(cursor.getColumnIndex("mime_type")) else null
                    if (mimeType != null && id > 0 && mimeType.isNotEmpty()) {
                        if (mimeType.startsWith("image/")) {
                            return ContentUris.withAppendedId(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                id
                            )
                        } else if (mimeType.startsWith("video/")) {
                            return ContentUris.withAppendedId(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                id
                            )
                        }
                    }
                    return null
                }
        } catch (e: IllegalArgumentException) {
            KidsModeUtils.logWarning(TAG, e.message)
            return null
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MediaPath) {
            return false
        }
        if (displayName != other.displayName) {
            return false
        }
        if (relativePath != other.relativePath) {
            return false
        }
        return volumeName == other.volumeName
    }

    override fun hashCode(): Int {
        // Nullable hashCode gives 0 for a null field, which fits equals treating two nulls as
        // equal.
        var result = displayName.hashCode()
        result = 31 * result + relativePath.hashCode()
        result = 31 * result + volumeName.hashCode()
        return result
    }

    override fun toString(): String {
        return "MediaPath(displayName=$displayName, relative=$relativePath, volume=$volumeName)"
    }

    companion object {
        /**
         * Removes one trailing slash only: "a/b/" becomes "a/b", "a//" becomes "a/", and "" stays
         * empty.
         */
        @JvmStatic
        fun trimTrailingSlash(p: String): String {
            //ensure no ending slash
            if (p.lastOrNull() == '/') {
                return p.take(max(
                    p.length - 1, 0
                ))
            }
            return p
        }

        private const val TAG = "a"
    }
}
