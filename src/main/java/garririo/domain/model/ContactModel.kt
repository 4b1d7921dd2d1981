package garririo.domain.model

/**
 * A contact of a child's profile: id d, the child b, phone number e, display name f, mime type g,
 * name h and photo uri i.
 */
class ContactModel {
    var b: Int = 0
    var d: Long = 0L
    var e: String? = null
    var f: String? = null
    var g: String? = null
    var h: String? = null
    var i: String? = null

    fun getKidId(): Int = b
}
