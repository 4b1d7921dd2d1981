package store

import app.usage3.AppUsageRecord
import app.usage3.ContactDao
import app.usage3.UpdateAdapter
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase
import model.Contact

/** The kids' stored phone contacts (store [kind]): what the contact sync deletes and updates. */
class ContactStore(val kind: Int) {
    /** The local source the sync reads the stored contacts from. */
    val localSource: Any? by lazy { ContactLocalSource(dao()) }

    private fun dao(): ContactDao = ParentalControlDatabase.instance!!.timeUsageDao()

    /** Deletes the contacts with these row ids; returns the number deleted. */
    fun deleteContacts(ids: List<Long>): Int = dao().deleteByIds(ArrayList<Long?>(ids))

    /** Writes these contacts back; returns the number of rows updated. */
    fun updateContacts(contacts: List<Any?>): Int {
        val dao = dao()
        val database = ParentalControlDatabase.instance!!
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            val count = (dao.secondary as UpdateAdapter).handleMultiple(contacts.map { toRow(it as Contact) })
            database.setTransactionSuccessful()
            return count
        } finally {
            database.endTransaction()
        }
    }

    /** The contacts row of a contact, in the fields the DAO's adapters bind. */
    private fun toRow(contact: Contact): AppUsageRecord = AppUsageRecord().also {
        it.id = contact.id
        it.kidId = contact.kidId
        it.date = contact.contactId
        it.packageName = contact.name
        it.usedTime = contact.numberId
        it.timeLimit = contact.photoId
        it.limitType = contact.clipartId
    }
}
