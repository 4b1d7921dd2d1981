package garririo.domain.model

/**
 * A contact of a child's profile: its id, the child b, phone number, display name, mime type, name
 * and photo uri.
 */
class ContactModel {
    var b: Int = 0
    var id: Long = 0L
    var phoneNumber: String? = null
    var displayName: String? = null
    var mimeType: String? = null
    var name: String? = null
    var photoUri: String? = null

    fun getKidId(): Int = b
}
