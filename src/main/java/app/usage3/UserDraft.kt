/*
 * Mutable holder for a row's id, status, strings, times and flags, converted to a KidsRecord by
 * toInfo, which subclasses override to add more. Media rows reuse the same fields through alias
 * properties and null-tolerant setters: kidId maps to status, creationDate to creationTime,
 * originalId to syncTime, isSyncAlbum to hasHelper, available to enabled and albumCover to
 * sortOrder. Display name, relative path, volume name and media type map to name, photoUri,
 * colorCode and theme, so an alias and its plain field always hold the same value. Because these
 * four string fields are non-null, null input is stored as an empty string.
 */
package app.usage3

import garririo.domain.model.KidsRecord

open class UserDraft {
    @JvmField
    var id: Long = 0
    @JvmField
    var status: Int = 0
    @JvmField
    var name: String = ""
    @JvmField
    var photoUri: String = ""
    @JvmField
    var colorCode: String = ""
    @JvmField
    var creationTime: Long = 0
    @JvmField
    var theme: String = ""
    @JvmField
    var enabled: String? = null
    @JvmField
    var syncTime: Long = 0
    @JvmField
    var hasHelper: Boolean = false
    @JvmField
    var sortOrder: Int? = null

    /**
     * Null name, photoUri and colorCode become empty strings.
     */
    fun setValues(
        id: Long,
        status: Int,
        name: String?,
        photoUri: String?,
        colorCode: String?,
        creationTime: Long,
        theme: String,
        syncTime: Long,
        hasHelper: Boolean,
        sortOrder: Int
    ) {
        this.id = id
        this.status = status
        this.name = name ?: ""
        this.photoUri = photoUri ?: ""
        this.colorCode = colorCode ?: ""
        this.creationTime = creationTime
        this.theme = theme
        // enabled is set to "true" no matter which arguments are passed, overwriting any value set
        // earlier through available.
        this.enabled = "true"
        this.syncTime = syncTime
        this.hasHelper = hasHelper
        this.sortOrder = sortOrder
    }

    /**
     * Copies only id, status, name, photo, color, created time and theme; syncTime, enabled,
     * hasHelper and sortOrder are not carried over.
     */
    open fun toInfo(): KidsRecord {
        val userInfo = KidsRecord(this.id, this.status, this.name, this.photoUri, this.colorCode)
        userInfo.createdTime = this.creationTime
        userInfo.tag = this.theme
        return userInfo
    }

    /**
     * Accepts only non-null names; setDisplayName is the variant that takes null.
     */
    fun setName(name: String) {
        this.name = name
    }

    fun setPhoto(photoUri: String) {
        this.photoUri = photoUri
    }

    fun setColor(colorCode: String) {
        this.colorCode = colorCode
    }

    fun setTheme(theme: String) {
        this.theme = theme
    }

    // A media row of the parental store is read into the same fields: kid, name, folder, volume,
    // creation date, type, availability, original id, album sync and album cover.
    var kidId: Int
        get() = status
        set(value) {
            status = value
        }

    var creationDate: Long
        get() = creationTime
        set(value) {
            creationTime = value
        }

    /**
     * originalId shares storage with syncTime, so DetailedUserDraft reports it as the update time
     * and as the usage record's sync time.
     */
    var originalId: Long
        get() = syncTime
        set(value) {
            syncTime = value
        }

    var isSyncAlbum: Boolean
        get() = hasHelper
        set(value) {
            hasHelper = value
        }

    var available: String?
        get() = enabled
        set(value) {
            enabled = value
        }

    /**
     * albumCover shares storage with sortOrder, which DetailedUserDraft reads as the record count
     * and the album sort order.
     */
    var albumCover: Int?
        get() = sortOrder
        set(value) {
            sortOrder = value
        }

    /**
     * Unlike setName, this accepts null and stores an empty string.
     */
    fun setDisplayName(displayName: String?) {
        name = displayName ?: ""
    }

    fun setRelativePath(relativePath: String?) {
        photoUri = relativePath ?: ""
    }

    /**
     * The volume name is kept in colorCode, which DetailedUserDraft passes on as the third
     * MediaPath argument.
     */
    fun setVolumeName(volumeName: String?) {
        colorCode = volumeName ?: ""
    }

    /**
     * The media type is kept in theme, which toInfo copies into the record's tag.
     */
    fun setMediaType(mediaType: String?) {
        theme = mediaType ?: ""
    }
}
