package config.options

import items.BaseAppInfo
import java.io.Serializable

open class AppInfo2(id: Int) : BaseAppInfo(id), Serializable {

    /** An empty row, filled field by field (a contact row from the contacts query). */
    constructor() : this(0)

    /**
     * packType is STUB for a null or empty path, PACKED when a path is set and packedFlag is 0,
     * and UNPACKED otherwise.
     */
    constructor(kidId: Int, packageName: String, path: String?, screenId: Int, cellIndex: Int, packedFlag: Int) : this(0) {
        this.packageName = ""
        this.kidId = kidId
        this.packageName = packageName
        this.path = path
        this.screenId = screenId
        this.cellIndex = cellIndex
        this.packedFlag = packedFlag
        var kind = AppKind.UNPACKED
        this.packType = if (!path.isNullOrEmpty()) {
            if (this.packedFlag == 0) AppKind.PACKED else kind
        } else {
            AppKind.STUB
        }
    }

    var packageName = ""
    var path: String? = null
    var screenId = 0
    var cellIndex = 0
    var packedFlag = 0
    var packType = AppKind.UNPACKED

    open fun isRemovable(): Boolean {
        return true
    }

    /**
     * Only packageName, path and screenId decide equality. kidId, cellIndex and packedFlag are
     * ignored, and hashCode uses the same three fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is AppInfo2) return false
        return packageName == other.packageName &&
                path == other.path &&
                screenId == other.screenId
    }

    override fun hashCode(): Int {
        var result = 31 * 31 + packageName.hashCode()
        // A null or empty path hashes as 0.
        result = 31 * (result + if (!path.isNullOrEmpty()) path.hashCode() else 0)
        result = result + screenId
        return result
    }

    open fun isHotseat(): Boolean {
        // A screenId of -99 marks the hotseat.
        return -99 == screenId
    }

    /** A contact row: its own row id, the device contact's id, name and photo. */
    open var id: Long = 0L
    var contactId: Long = 0L
    open var displayName: String? = null
    var photoId: Long = 0L

    /** The contact's numbers, each with the id of its data row, and the id of the one to call. */
    var phoneNumbers: Map<String, Long> = emptyMap()
    var primaryPhoneId: Long = 0L

    /** A contact row's default picture: its index in DefaultResources.contactImages. */
    var imageIndex: Int = 0

    /** Where a contact's picture comes from when it has one on the device, else null. */
    var imageUri: String? = null
}
