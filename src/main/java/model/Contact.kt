package model

/** A kid's stored phone contact, and when the phone last changed it (0 until looked up). */
class Contact(
    val id: Long,
    val kidId: Int,
    val contactId: Long,
    val name: String?,
    val numberId: Long?,
    val photoId: Long?,
    val clipartId: Int,
) {
    var lastUpdated: Long = 0L
}
