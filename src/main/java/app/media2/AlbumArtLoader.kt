/*
 * Loads album cover bitmaps for audio and finds an album id for a player's current audio
 * selection. Album art requests go through the inherited loader with a MediaStore albumart URI as
 * the target. loadBitmap decodes that target and, when decoding yields nothing, picks a bundled
 * cover from the album id. getAlbumId works separately: buildAlbumQueryArgs builds the Bundle of
 * query arguments for one MediaStore query, and the first row of that query gives the id.
 */
package app.media2

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ImageView
import androidx.core.net.toUri
import app.bitmap.BitmapDecoder
import app.bitmap.ImageLoader
import app.bitmap.ImageRequest
import app.config.DefaultResources
import app.kidsmode.util.KidsModeUtils
import app.torverel.media2.MediaSelections
import com.sec.android.app.torverel.R
import garririo.domain.model.SessionParcel
import java.util.Locale

class AlbumArtLoader(cacheSize: Int) : ImageLoader(cacheSize) {
    override fun loadBitmap(p: ImageRequest): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            bitmap = decodeBitmap(p, 102)

            // Fallback cover: the numeric last path segment is taken modulo the color count, so
            // .../albumart/17 with 5 colors gives index 2, and getOrElse covers indexes past the
            // end of playerCovers. A non-numeric segment throws and is caught below, so the result
            // stays null.
            if (bitmap == null) {
                // Default image
                val uri = p.target.toString().toUri()
                val id = (uri.lastPathSegment?.toLong()
                    ?: 0L) % DefaultResources.colors.size
                val res = p.appContext.resources
                val coverId = DefaultResources.playerCovers.getOrElse(id.toInt()) {
                    R.drawable.player_cover_default_pineapple
                }
                bitmap = BitmapDecoder.decodeResourceBitmap(res, coverId, 102)
            }
        } catch (e: OutOfMemoryError) {
            // There's no more space to store the bitmap
            trimMemoryCache()
            // The method still returns null in this case, because the OutOfMemoryError can only
            // come from a decode whose result was never assigned.
            KidsModeUtils.logWarning(TAG, e.message)
        } catch (e: Exception) {
            KidsModeUtils.logWarning(TAG, e.message)
        }

        return bitmap
    }

    fun loadAlbumArt(albumId: Long, view: ImageView) {
        val targetUri = Uri.withAppendedPath(albumArtUri, albumId.toString()).toString()
        load(targetUri, view)
    }

    companion object {
        val albumArtUri: Uri = "content://media/external/audio/albumart".toUri()
        /**
         * Returns the ALBUM_ID of the first row of the sorted query, or 0 when the cursor is null
         * or empty or the query throws.
         */
        fun getAlbumId(context: Context, mPlayerIndex: Int, session: SessionParcel): Long {
            var result: Long = 0
            try {
                val cursor = context.contentResolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    arrayOf<String?>(MediaStore.Audio.Media.ALBUM_ID),
                    buildAlbumQueryArgs(mPlayerIndex, session),
                    null
                )
                if (cursor != null) {
                    cursor.use {
                        if (it.moveToFirst()) result = it.getLong(0)
                    }
                }
            } catch (e: Exception) {
                KidsModeUtils.logWarning(TAG, e.message)
            }

            return result
        }

        private const val TAG = "b"

        fun buildAlbumQueryArgs(mPlayerIndex: Int, session: SessionParcel): Bundle {
            val answer = Bundle()

            val builder = StringBuilder()
            val source = session.source
            val isSourceExist = source != null && source.isNotEmpty()
            if (isSourceExist) {
                // Rows whose ids appear in the comma text of session.source are left out. For
                // example, source "4,9" with no player selection gives _id NOT IN (4,9) AND
                // duration <> 0.
                builder.append("_id NOT IN (").append(source).append(")").append(" AND ")
            }

            val selection = MediaSelections.buildSelection(mPlayerIndex, session, null)
            if (selection != null) {
                builder.append(selection).append(" AND ")
            }
            builder.append("duration <> 0")

            answer.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, builder.toString())
            answer.putStringArray(
                ContentResolver.QUERY_ARG_SORT_COLUMNS,
                arrayOf<String?>("_display_name")
            )
            answer.putInt(
                ContentResolver.QUERY_ARG_SORT_DIRECTION,
                ContentResolver.QUERY_SORT_DIRECTION_ASCENDING
            )
            // The ICU colNumeric keyword sorts digit runs by numeric value, so a display name
            // containing 2 comes before one containing 10.
            answer.putString(
                ContentResolver.QUERY_ARG_SORT_LOCALE,
                Locale.getDefault().language + "@colNumeric=yes"
            )
            answer.putInt(
                ContentResolver.QUERY_ARG_SORT_COLLATION,
                3
            )
            return answer
        }
    }
}
