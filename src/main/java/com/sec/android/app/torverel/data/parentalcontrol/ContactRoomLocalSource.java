package com.sec.android.app.torverel.data.parentalcontrol;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.sec.android.app.torverel.data.parentalcontrol.database.Contact;
import com.sec.android.app.torverel.data.parentalcontrol.database.ContactDao;
import com.sec.garririo.domain.dto.parentalcontrol.ContactKid;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Manage the access for {@link Contact} table.
 */
public class ContactRoomLocalSource {
    private static final String TAG = "ContactRoomLocalSource";
    private final ContactDao mContactDao;

    /**
     * Default constructor.
     *
     * @param contactDao contact dao instance
     */
    @VisibleForTesting
    public ContactRoomLocalSource(@NonNull ContactDao contactDao) {
        mContactDao = contactDao;
    }

    /**
     * Counts the number of contacts of the given kid in the {@link Contact} database table.
     *
     * @param kidId an integer ID value of kid
     * @return integer - the number of rows in the table, or -1 on failure
     */
    public int count(int kidId) {
        try {
            // -1 separates a failed count from a kid with zero contacts.
            return mContactDao.count(kidId);

        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
            return -1;
        }
    }

    /**
     * Deletes the kid contacts from the {@link Contact} database table.
     *
     * @param kidId an integer ID value of application user
     * @return the number of rows affected
     */
    public int deleteContacts(int kidId) {
        try {
            // A failure falls through to return 0, the same value as deleting nothing.
            return mContactDao.deleteContacts(kidId);

        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
        return 0;
    }

    /**
     * Deletes the kid contacts associated with specified contact id list from the {@link Contact} database table.
     *
     * @param contactIds {@link Long} list - contact ID value list
     * @return the number of rows affected
     */
    public int deleteContacts(List<Long> contactIds) {
        try {
            // As with the kid-wide delete, a failure and an empty match both return 0.
            return mContactDao.deleteContacts(contactIds);

        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
        return 0;
    }

    /**
     * Gets the list of contacts from the given database table named {@link Contact},
     * for the given kid ID.
     *
     * @param kidId an integer ID value of kid
     * @return list of contact data, or null on failure
     */
    @Nullable
    @VisibleForTesting
    public List<ContactKid> getContacts(int kidId) {
        try {
            // Returns null on failure, never an empty list standing in for an error.
            return mContactDao.getContacts(kidId).stream().map(Contact::getEntity).collect(Collectors.toList());
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Gets the list of contacts from the existing database {@link Contact}
     * for the given contact IDs.
     *
     * @param contactIds contact ID value list
     * @return list of contact data, or null on failure
     */
    @Nullable
    @VisibleForTesting
    public List<ContactKid> getContacts(List<Long> contactIds) {
        try {
            // Null on failure, including when contactIds itself is null.
            return mContactDao.getContacts(contactIds).stream().map(Contact::getEntity).collect(Collectors.toList());
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Inserts new contacts into the {@link Contact} database table.
     *
     * @param contactKids {@link ContactKid} object list - contact entity list
     * @return row ID of the inserted items
     */
    @Nullable
    @VisibleForTesting
    public List<Long> insertAll(List<ContactKid> contactKids) {
        try {
            // All rows are built before the DAO call, so an exception while building inserts
            // nothing.
            List<Contact> contacts = new ArrayList<>();
            for (ContactKid contactKid : contactKids) {
                // Reset the ID so that a new row ID is assigned
                contactKid.setId(0);
                // The setId(0) above also changes the caller's ContactKid objects, so their
                // previous IDs are lost after this call.
                Contact row = new Contact();
                row.initContact(contactKid);
                contacts.add(row);
            }
            // Any failure, including a null list, is logged and returns null.
            return mContactDao.insertAllContact(contacts);

        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Updates the kid contact into the {@link Contact} database table.
     *
     * @param contactKid {@link ContactKid} - contact entity object
     * @return the number of rows affected
     */
    public int updateContact(ContactKid contactKid) {
        try {
            Contact row = new Contact();
            // The ID is kept as given here, unlike insertAll, which resets it to 0.
            row.initContact(contactKid);
            return mContactDao.updateContact(row);
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
        return 0;
    }

    /**
     * Updates the kid contact list into the {@link Contact} database table.
     *
     * @param contactKids {@link ContactKid} list - contact entity list
     * @return the number of rows affected
     */
    public int updateContacts(List<ContactKid> contactKids) {
        final List<Contact> contacts = new ArrayList<>();
        try {
            // A null list or a failing entry throws inside the try. The error is logged and 0 is
            // returned, with no update attempted.
            for (ContactKid contactKid : contactKids) {
                Contact row = new Contact();
                row.initContact(contactKid);
                contacts.add(row);
            }
            return mContactDao.updateContacts(contacts);
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
        return 0;
    }
}
