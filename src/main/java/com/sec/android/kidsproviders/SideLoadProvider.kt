/*
 * Serves a read-mostly content provider over a "media" table that is reached through the media DAO
 * of SideLoadDatabaseProvider. The companion's UriMatcher maps each incoming URI to a code from 1
 * to 4. query passes every matched code to queryMedia, which assembles a raw SELECT. update
 * accepts only code 3 and builds a raw UPDATE. buildSelection turns a code into a media_type
 * filter by calling getType, so the strings getType returns are also the values compared in SQL.
 * insert and delete always throw.
 */
package com.sec.android.kidsproviders

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.DatabaseUtils
import android.net.Uri

import androidx.sqlite.db.SimpleSQLiteQuery

import com.bumptech.glide.d

import app.album.SideLoadDatabaseProvider

import app.prefs.DeviceInfo

class SideLoadProvider : ContentProvider() {
    /**
     * Returns false only when no context is attached; otherwise it runs the setup call and reports
     * success.
     */
    override fun onCreate(): Boolean {
        context?.let {
            val storeUri = DeviceInfo.storeUri
            d.setUp(it.applicationContext)
            return true
        } ?: return false
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        val code = uriMatcher.match(uri)
        return when (code) {
            // Code 1 applies no type filter. A caller's selection gets a leading " WHERE" so
            // queryMedia can append it directly after "FROM media".
            1 -> queryMedia(uri, projection, if (selection != null) " WHERE $selection" else "", selectionArgs, sortOrder)
            // For example, ".../image" with selection "title = ?" produces " WHERE
            // media_type='image' AND title = ?".
            2, 3, 4 -> queryMedia(uri, projection, buildSelection(uri, selection), selectionArgs, sortOrder)
            else -> throw IllegalArgumentException("Unknown URI: $uri")
        }
    }

    override fun getType(uri: Uri): String? {
        val code = uriMatcher.match(uri)
        return when (code) {
            // Code 1 has no single type; only codes 2 to 4 are ever passed to buildSelection by
            // this class.
            1 -> null
            2 -> "image"
            3 -> "video"
            4 -> "audio"
            else -> throw IllegalArgumentException("Unknown URI: $uri")
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw IllegalArgumentException("Invalid URI, cannot insert into sideloaded db $uri")
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        throw IllegalArgumentException("Invalid URI, cannot delete sideloaded db $uri")
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        val code = uriMatcher.match(uri)
        // Only video entries can be updated
        return if (code != 3) {
            throw IllegalArgumentException("Invalid URI, cannot update $uri")
        } else if (context != null && values != null) {
            val mediaDao = SideLoadDatabaseProvider.getDatabase(requireContext()).getMediaDao()
            val setString = StringBuilder()
            // Each value is quoted with sqlEscapeString and a null value becomes NULL, while keys
            // are used as given. For example, {title="a'b"} becomes "title = 'a''b'".
            for (key in values.keySet()) {
                if (setString.isNotEmpty())
                    setString.append(", ")
                setString.append("$key = ${values[key]?.let { DatabaseUtils.sqlEscapeString(it.toString()) } ?: "NULL"}")
            }
            // The appended " WHERE media_type='video'" limits the update to video rows;
            // selectionArgs bind any placeholders in the caller's selection.
            mediaDao.updateMedia(
                SimpleSQLiteQuery("UPDATE media SET $setString${buildSelection(uri, selection)}", selectionArgs)
            )
            // Cursors that queryMedia registered on this URI are told to reload.
            context?.contentResolver?.notifyChange(uri, null)
            // Number of rows changed by the update above
            mediaDao.getChange()
        } else {
            // Reached when there is no context or no values; the database is not touched and zero
            // rows are reported.
            0
        }
    }

    /**
     * The selection must be empty or start with a space, because it is concatenated directly after
     * the table name. Returns null when there is no context or the DAO returns no cursor.
     */
    fun queryMedia(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        context?.let {
            val mediaDao = SideLoadDatabaseProvider.getDatabase(requireContext()).getMediaDao()
            val columns = projection?.joinToString(", ") ?: "*"
            // For example, selection "" and sortOrder "title" yield "SELECT * FROM media ORDER BY
            // title".
            val actualSelection = sortOrder?.let { "$selection ORDER BY $it" } ?: selection
            mediaDao.getMedia(SimpleSQLiteQuery("SELECT $columns FROM media$actualSelection", selectionArgs))?.apply {
                setNotificationUri(context?.contentResolver, uri)
                return this
            }
        }
        return null
    }

    fun buildSelection(uri: Uri, selection: String?): String {
        return " WHERE media_type='${getType(uri)}'" +
                if (selection != null) " AND $selection" else ""
    }

    companion object {
        /**
         * Shared by every provider instance; code 1 covers both the bare authority and "media",
         * and codes 2 to 4 select one media type.
         */
        val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)

        init {
            uriMatcher.addURI("com.sec.android.kidsproviders.sideloaded.v4", null, 1)
            uriMatcher.addURI("com.sec.android.kidsproviders.sideloaded.v4", "media", 1)
            uriMatcher.addURI("com.sec.android.kidsproviders.sideloaded.v4", "image", 2)
            uriMatcher.addURI("com.sec.android.kidsproviders.sideloaded.v4", "video", 3)
            uriMatcher.addURI("com.sec.android.kidsproviders.sideloaded.v4", "audio", 4)
        }
    }
}
