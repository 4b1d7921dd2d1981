/*
 * Serves the creations table as a content provider. The bare authority URI covers all rows, and
 * the photo, video and drawing paths each cover one media type. Reads, deletes and updates build
 * raw SQL text, adding a media_type filter for typed paths, and hand it to the DAO as a
 * SimpleSQLiteQuery with the caller's selection arguments. Each write sends the database-changed
 * broadcast before it returns.
 */
package com.sec.android.kidsproviders

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.DatabaseUtils
import android.net.Uri
import androidx.sqlite.db.SimpleSQLiteQuery
import com.bumptech.glide.d
import app.norbebex.CreationEntity
import app.kidsmode.util.KidsModeUtils
import app.prefs.DeviceInfo
import com.sec.android.app.torverel.data.creation.database.CreationDatabase

class CreationProvider: ContentProvider() {

    /**
     * The selection argument is an already built clause that starts with a space, or is empty, and
     * is appended straight after the table name. A projection of ["_id", "display_name"] becomes
     * "SELECT _id, display_name FROM creations", and a null projection selects all columns.
     */
    private fun queryCreations(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        val context = context ?: return null
        val db = CreationDatabase.lock.getDatabase(context).creationDao()

        val columns = projection?.joinToString(", ") ?: "*"
        var whereClause = selection
        if (sortOrder != null) {
            whereClause = "$selection ORDER BY $sortOrder"
        }

        val query = SimpleSQLiteQuery("SELECT $columns FROM creations$whereClause", selectionArgs)
        val cursor = db.query(query) ?: return null
        cursor.setNotificationUri(context.contentResolver, uri)
        return cursor
    }

    /**
     * For .../photo with the selection "kid_id = ?", this returns " WHERE media_type='photo' AND
     * kid_id = ?". The type comes from getType, so only the three typed URIs give a real value.
     */
    private fun buildWhereClause(uri: Uri, selection: String?): String {
        val mediaType = getType(uri)
        var whereClause = " WHERE media_type='$mediaType'"
        if (selection != null) {
            whereClause += " AND $selection"
        }
        return whereClause
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        when (uriMatcher.match(uri)) {
            URI_ALL_PHOTOS, URI_ALL_VIDEOS, URI_ALL_DRAWINGS -> {
                val context = context ?: return 0
                val creationDao = CreationDatabase.lock.getDatabase(context).creationDao()

                // The media_type filter limits the delete to the URI's type. A null selection
                // still removes every row of that type.
                creationDao.executeRawQuery(SimpleSQLiteQuery("DELETE FROM creations${buildWhereClause(uri, selection)}", selectionArgs))
                KidsModeUtils.sendDbChangedBroadcast(context)
                return creationDao.queryChanges()
            }
        }
        throw IllegalArgumentException("Invalid URI: cannot delete $uri")
    }

    override fun getType(uri: Uri): String? {
        return when (uriMatcher.match(uri)) {
            URI_ALL -> null
            URI_ALL_PHOTOS -> "photo"
            URI_ALL_VIDEOS -> "video"
            URI_ALL_DRAWINGS -> "drawing"
            else -> throw IllegalArgumentException("Unknown URI: $uri")
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // getType throws for unmatched URIs before the check below runs. So that check's own error
        // is reached only by the bare URI, whose null type becomes an empty string here.
        val mediaType = getType(uri) ?: ""
        var available = ""

        when (uriMatcher.match(uri)) {
            URI_ALL_PHOTOS, URI_ALL_VIDEOS, URI_ALL_DRAWINGS -> {}
            else -> throw IllegalArgumentException("Invalid URI: cannot insert $uri")
        }

        context?.let { c ->
            values?.let {
                val creationDao = CreationDatabase.lock.getDatabase(c).creationDao()
                val creationEntity = CreationEntity().apply {
                    // Absent keys fall back to 0 or an empty string. media_type falls back to the
                    // type taken from the URI, and available falls back to an empty string.
                    id = values.getAsInteger("_id") ?: 0
                    kidId = values.getAsInteger("kid_id") ?: 0
                    displayName = values.getAsString("display_name") ?: ""
                    relativePath = values.getAsString("relative_path") ?: ""
                    volumeName = values.getAsString("volume_name") ?: ""
                    creationDate = values.getAsString("creation_date") ?: ""
                    this.mediaType = values.getAsString("media_type") ?: mediaType
                    this.available = values.getAsString("available") ?: available
                }
                val id = creationDao.insertAndReturnId(creationEntity)
                KidsModeUtils.sendDbChangedBroadcast(c)
                // The new row ID is appended to the request URI, so .../photo with ID 5 gives
                // .../photo/5.
                return ContentUris.withAppendedId(uri, id)
            }
        }

        // This is reached only when the provider has no context or values is null, and then
        // nothing is written.
        return null
    }

    override fun onCreate(): Boolean {
        context?.let { c ->
            // Touching DeviceInfo initializes its static state
            DeviceInfo.storeUri
            d.setUp(c.applicationContext)
            return true
        }
        return false
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        return when (uriMatcher.match(uri)) {
            URI_ALL -> {
                // The bare URI has no type filter, so the caller's selection gets its own WHERE
                // prefix.
                val whereClause = if (selection != null) " WHERE $selection" else ""
                queryCreations(uri, projection, whereClause, selectionArgs, sortOrder)
            }
            URI_ALL_PHOTOS, URI_ALL_VIDEOS, URI_ALL_DRAWINGS -> queryCreations(uri, projection, buildWhereClause(uri, selection), selectionArgs, sortOrder)
            else -> throw IllegalArgumentException("Unknown URI: $uri")
        }
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        when (uriMatcher.match(uri)) {
            URI_ALL_PHOTOS, URI_ALL_VIDEOS, URI_ALL_DRAWINGS -> {}
            else -> throw IllegalArgumentException("Invalid URI: cannot update $uri")
        }

        context?.let { c ->
            values?.let {
                val db = CreationDatabase.lock.getDatabase(c).creationDao()

                val modifiedValues = StringBuilder()
                // Builds the SET list from each key in keySet order. {display_name: "a.png",
                // available: null} gives "display_name = 'a.png', available = NULL", with each
                // non-null value turned into a string and quoted by sqlEscapeString.
                for (key in values.keySet()) {
                    if (modifiedValues.isNotEmpty()) {
                        modifiedValues.append(", ")
                    }
                    modifiedValues.append(key)
                    modifiedValues.append(" = ")
                    modifiedValues.append(values.get(key)?.let { DatabaseUtils.sqlEscapeString(it.toString()) } ?: "NULL")
                }

                val whereClause = buildWhereClause(uri, selection)
                val query = SimpleSQLiteQuery("UPDATE creations SET $modifiedValues$whereClause", selectionArgs)
                // The UPDATE runs through the DAO's query method, and use closes the cursor once
                // it has been stepped.
                db.query(query).use { cursor ->
                    if (cursor.moveToFirst()) {
                        cursor.getInt(0)
                    }
                }

                KidsModeUtils.sendDbChangedBroadcast(c)
                // As in delete, the returned count is whatever queryChanges reports after the
                // broadcast has been sent.
                return db.queryChanges()
            }
        }
        return 0
    }

    companion object {
        private const val CREATION_URI = "com.sec.android.kidsproviders.creations.v4"
        private const val URI_ALL = 1
        private const val URI_ALL_PHOTOS = 2
        private const val URI_ALL_VIDEOS = 3
        private const val URI_ALL_DRAWINGS = 4
        /**
         * Maps paths to codes: the bare authority gives URI_ALL and each media path gives its own
         * code. Anything else matches NO_MATCH, which every method rejects.
         */
        private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(CREATION_URI, null, URI_ALL)
            addURI(CREATION_URI, "photo", URI_ALL_PHOTOS)
            addURI(CREATION_URI, "video", URI_ALL_VIDEOS)
            addURI(CREATION_URI, "drawing", URI_ALL_DRAWINGS)
        }
    }
}
