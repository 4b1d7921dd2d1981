/*
 * Reconciles the app's own contact provider with the whitelist in the Room-style parental control
 * database and with the device's native contacts. checkContactProvider is the single entry point:
 * it loads the two DAOs into static fields, builds a map of native contact id to provider row id
 * for the active profile, and passes that map through a chain of clean-up steps. Those steps drop
 * rows not on the whitelist, repair or delete rows with no phone number, and delete rows whose
 * native contact is gone. Every failure inside a query step is logged and swallowed, so the sync
 * continues with whatever was gathered.
 */
package com.sec.android.app.torverel.data.parentalcontrol;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.sec.android.app.torverel.data.parentalcontrol.database.Contact;
import com.sec.android.app.torverel.data.parentalcontrol.database.ContactDao;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.data.parentalcontrol.database.SetupWizardDao;
import com.sec.garririo.data.BaseEntry;
import com.sec.garririo.data.contract.ProviderContract;
import com.sec.garririo.domain.dto.parentalcontrol.ContactKid;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class ContactChecker {
    private static final String TAG = "ContactChecker";
    /**
     * Set only by checkContactProvider; deleteContacts with isKidsContact true reads mContactDao,
     * so every private path must run after that call.
     */
    private static SetupWizardDao mSetupWizardDao = null;
    private static ContactDao mContactDao = null;

    public static void checkContactProvider(Context context) {
        mSetupWizardDao = ParentalControlDatabase.getInstance(context)
                .getSetupWizardDao();
        mContactDao = ParentalControlDatabase.getInstance(context).getContactDao();
        // The active profile picks which provider rows are loaded and which DAO rows survive
        // deleteContactsExceptIds.
        int activeProfile = mSetupWizardDao.getSetupWizard().getEntity()
                .getActiveProfile();

        HashMap<Long, Long> kidsContacts = geKidsContacts(context, activeProfile);
        // This call removes non-whitelisted row ids from kidsContacts in place, so the later steps
        // only see the pruned map.
        checkWhitelistChanges(context, activeProfile, kidsContacts);
        //Delete all contacts that don't have default phone id
        deleteContactsWithoutPhone(context);
        //Delete all contacts that are not in the contacts database
        deleteInvalidContacts(context, kidsContacts);
    }

    private static void checkWhitelistChanges(Context context, int activeProfile,
                                              HashMap<Long, Long> kidsContacts) {
        // Provider row ids for the active profile; the loop below removes whitelisted ones,
        // leaving the rows to delete.
        List<Long> contactsAdded = new ArrayList<>(kidsContacts.values());
        List<ContactKid> whitelist = ParentalControlDatabase.getInstance(context)
                .getContactDao().getAllContact().stream().map(Contact::getEntity)
                .collect(Collectors.toList());
        // With an empty whitelist nothing is deleted from the provider, yet contactsAdded keeps
        // every value, so the map is emptied and contactsInDB becomes an empty list.
        if (whitelist != null && !whitelist.isEmpty()) {
            for (ContactKid contact : whitelist) {
                // Boxing to Long makes this remove(Object) rather than remove(int index).
                contactsAdded.remove(Long.valueOf(contact.getContactId()));
            }
            // Passes false, so only the provider row is removed and the DAO entry is handled by
            // deleteContactsExceptIds below.
            deleteContacts(context, new ArrayList<>(contactsAdded), false);
        }
        for (Long contactID : contactsAdded) {
            // Removes one map entry whose value equals the id, keeping kidsContacts in step with
            // the provider.
            kidsContacts.values().remove(contactID);
        }
        List<Long> contactsInDB = new ArrayList<>(kidsContacts.values());
        mContactDao.deleteContactsExceptIds(activeProfile, contactsInDB);
    }

    public static void clearContactProvider(Context context) {
        // The selection "1" is a condition true for every row when used as a SQL WHERE, so the
        // whole table is cleared.
        context.getContentResolver().delete(
                ProviderContract.ContactContract.CONTENT_URI, "1", null);
    }

    private static void deleteContacts(Context context, List<Long> itemList,
                                       boolean isKidsContact) {
        for (Long item : itemList) {
            Uri uri = Uri.withAppendedPath(ProviderContract.ContactContract.CONTENT_URI,
                    Long.toString(item));
            // Deletes by row id through the appended URI path; the return value is the count the
            // provider reports.
            int contactsDeleted = context.getContentResolver().delete(uri, "", null);
            // The DAO copy is removed only when the provider actually deleted a row, so a failed
            // delete leaves both stores as they were.
            if (isKidsContact && contactsDeleted > 0) {
                mContactDao.deleteContact(item);
            }
        }
    }


    private static void deleteContactsWithoutPhone(Context context) {
        // Rows whose number_data_id is NULL have lost the phone number they pointed to.
        try (Cursor duplicates = context.getContentResolver()
                .query(ProviderContract.ContactContract.CONTENT_URI, null,
                        "number_data_id IS NULL", null,
                        null)) {
            if (duplicates != null) {
                int duplicatesDeleted = duplicates.getCount();
                KidsLog.d(TAG, String.format(Locale.getDefault(),
                        "%d contacts had their default number deleted.", duplicatesDeleted));
                if (duplicatesDeleted > 0) {
                    ArrayList<Long> duplicateContacts = new ArrayList<>();
                    while (duplicates.moveToNext()) {
                        long nativeId = duplicates.getLong(duplicates
                                .getColumnIndex("contact_id"));
                        long rowId = duplicates.getLong(duplicates
                                .getColumnIndex("_id"));
                        // Fallback: the last phone row of the native contact that has a non-null
                        // number, or 0.
                        long phoneID = getPhoneID(context, nativeId);
                        long defaultPhoneID = getDefaultPhoneIDByNativeContactID(context,
                                nativeId);
                        // The super-primary number is preferred; for example default 0 and phone
                        // 12 gives 12, while default 7 and phone 12 gives 7.
                        defaultPhoneID = defaultPhoneID > 0 ? defaultPhoneID : phoneID;
                        // A positive id means the native contact still has a number, so the row is
                        // repointed instead of deleted.
                        if (defaultPhoneID > 0) {
                            ContentValues values = new ContentValues();
                            values.put("number_data_id",
                                    defaultPhoneID);
                            Uri uri = Uri
                                    .withAppendedPath(
                                            ProviderContract.ContactContract.CONTENT_URI,
                                            Long.toString(rowId));
                            context.getContentResolver()
                                    .update(uri, values, null, null);
                        } else {
                            // No phone number left at all, so the row is queued for deletion from
                            // both the provider and the DAO.
                            duplicateContacts.add(rowId);
                        }

                    }
                    deleteContacts(context, duplicateContacts, true);
                }
            }
        } catch (Exception e) {
            // Any exception ends the whole loop; rows already updated stay updated and queued
            // deletions are not applied.
            KidsLog.d(TAG, e.getMessage());
        }
    }

    private static void deleteInvalidContacts(Context context,
                                              HashMap<Long, Long> kidsContacts) {
        // Copied so removals here do not change the caller's map.
        HashMap<Long, Long> contactsAdded = new HashMap<>(kidsContacts);
        ArrayList<Long> listOfContactIds = new ArrayList<>(contactsAdded.keySet());
        // Builds a clause such as "_id IN (3, 5, 9)" from the native contact ids held as map keys.
        String whereClause =
                ContactsContract.Contacts._ID + " IN (" + TextUtils.join(", ",
                        listOfContactIds) + ")";
        try (Cursor existingContacts = context.getContentResolver().query(
                ContactsContract.Contacts.CONTENT_URI, new String[]{
                        ContactsContract.Data._ID,
                        ContactsContract.Data.DISPLAY_NAME,
                        ContactsContract.Data.DISPLAY_NAME_ALTERNATIVE,
                        ContactsContract.Data.PHOTO_ID,
                        ContactsContract.Data.STARRED
                },
                whereClause, null, ContactsContract.Data._ID)) {
            if (existingContacts != null) {
                while (existingContacts.moveToNext()) {
                    // Each native contact that still exists is removed, so the map ends up holding
                    // only orphaned entries.
                    contactsAdded.remove(existingContacts.getLong(existingContacts
                            .getColumnIndex(BaseEntry.get_ID())));
                }
                // Deletes by the map values, which are provider row ids, not native contact ids.
                deleteContacts(context, new ArrayList<>(contactsAdded.values()), true);
            }
        } catch (Exception e) {
            KidsLog.d(TAG, e.getMessage());
        }
    }

    private static HashMap<Long, Long> geKidsContacts(Context context,
                                                      int activeProfile) {
        HashMap<Long, Long> contactsAdded = new HashMap<>();
        // The profile number is concatenated straight into the selection, giving for example
        // "kids_id=2".
        String whereClause = "kids_id"
                + "=" + activeProfile;
        try (Cursor allContacts = context.getContentResolver().query(
                ProviderContract.ContactContract.CONTENT_URI, new String[]{
                        "_id",
                        "contact_id",
                }, whereClause, null, null)) {
            if (allContacts != null) {
                while (allContacts.moveToNext()) {
                    // Keyed by native contact id; if two rows share a contact_id, the later row id
                    // overwrites the earlier one.
                    contactsAdded.put(allContacts.getLong(allContacts
                                    .getColumnIndex("contact_id")),
                            allContacts.getLong(allContacts
                                    .getColumnIndex("_id")));
                }
            }
        } catch (Exception e) {
            // On failure the map holds whatever rows were read before the exception, possibly
            // none.
            KidsLog.d(TAG, e.getMessage());
        }
        return contactsAdded;
    }

    private static long getDefaultPhoneIDByNativeContactID(Context context, long contactID) {
        long phoneId = 0L;
        Uri baseUri = ContactsContract.Contacts.CONTENT_URI;
        // Builds the contact's entities URI, one row per data item of that native contact.
        Uri contactUri = baseUri.buildUpon().appendEncodedPath(Long.toString(contactID))
                .appendEncodedPath("entities").build();
        String projection[] = {
                ContactsContract.Contacts.Entity.DATA_ID,
                ContactsContract.Contacts.Entity.IS_SUPER_PRIMARY
        };
        // Restricts the entity rows to phone numbers through the bound mimetype argument.
        String selection = ContactsContract.Contacts.Entity.MIMETYPE + "= ?";
        String selectionArgs[] = {ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE};

        try (Cursor c = context.getContentResolver().query(
                contactUri,
                projection,
                selection,
                selectionArgs,
                null, null
        )) {
            if (c != null) {
                while (c.moveToNext()) {
                    int isSuperPrimaryIndex = c.getColumnIndex(
                            ContactsContract.Contacts.Entity.IS_SUPER_PRIMARY);
                    int dataIDIndex = c.getColumnIndex(ContactsContract.Contacts.Entity.DATA_ID);

                    // The last super-primary phone row wins; if none is marked, 0 is returned and
                    // the caller falls back to getPhoneID.
                    if (c.getLong(isSuperPrimaryIndex) > 0) {
                        phoneId = c.getLong(dataIDIndex);
                    }
                }
            }
        } catch (Exception e) {
            KidsLog.d(TAG, e.getMessage());
        }
        return phoneId;
    }

    private static long getPhoneID(Context context, long contactID) {
        long phoneId = 0L;
        // The contact id is concatenated into the selection, e.g. "contact_id = 42" for contact
        // 42.
        String whereClause = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactID;
        try (Cursor cur = context.getContentResolver()
                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, whereClause,
                        null, null)) {
            if (cur != null) {
                while (cur.moveToNext()) {
                    String phoneNumber = cur.getString(
                            cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // Rows with a null number are skipped; among the rest the last one read is
                    // kept.
                    if (phoneNumber != null) {
                        phoneId = cur.getLong(cur.getColumnIndex(ContactsContract.
                                CommonDataKinds.Phone._ID));
                    }
                }
            }
        } catch (Exception e) {
            KidsLog.d(TAG, e.getMessage());
        }
        // Returns 0 when the contact has no numbered phone row or the query fails.
        return phoneId;
    }
}
