package app.usage3

import model.Contact

/** A row of the `contacts` table: one phone contact that a kid may call, with its photo or clip art. */
class ContactEntity {
    var id: Long = 0
    var kidId: Int = 0
    var contactId: Long = 0
    var name: String? = null
    var numberId: Long? = null
    var photoId: Long? = null
    var clipartId: Int = 0

    /** The contact as the sync works on it. */
    fun toModel(): Contact = Contact(id, kidId, contactId, name, numberId, photoId, clipartId)

    /** The contact as the most-usage card shows it: its name under its picture. */
    fun displayInfo() = garririo.domain.model.SettingsEntry(name)
}
