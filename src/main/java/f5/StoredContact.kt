package f5

/** A row of a child's contacts as it is stored. */
class StoredContact {
    var id: Long = 0L
    var kidId: Int = 0
    var phoneNumber: String? = null
    var mimeType: String? = null
    var name: String? = null
    var photoUri: String? = null
    var displayName: String? = null
}
