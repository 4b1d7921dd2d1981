/*
 * Reads the device contacts provider for a parental-control feature, building queries and
 * CursorLoaders over the Contacts, Data and Phone tables and turning picked contacts into
 * ContactKid objects. All members are static and share only the constant selections and
 * projections. The search loaders hide contact ids passed in by the caller, while
 * importContactsByIds queries the chosen contacts, resolves a phone data row for each (the
 * super-primary one, else the first one found) and hands the list to ContactsManager.
 * getNativeContactById builds one ContactKid from getContact, getPhones, getBirthday and
 * getDefaultPhoneIDByNumber. Most query failures are caught and logged through KidsLog, and the
 * method then returns an empty string, 0, null or a partly filled object.
 */
package com.sec.kidsplat.parentalcontrol.controller.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.sec.kidsplat.parentalcontrol.model.ContactKid;
import com.sec.garririo.utils.KidsLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each helper that opens its own cursor closes it before returning. The Cursors returned by
 * getAvailableContacts and getContact, and the CursorLoaders, belong to the caller.
 */
public class ContactLoader {
    private static final String TAG = ContactLoader.class.getSimpleName();
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    /**
     * Base selection for the name search, so contacts without any phone number never appear.
     */
    private static final String selectionContactsSearch = "(has_phone_number != 0)";
    /**
     * Base selection for the number search; it also drops rows with a null or empty display name
     * and rows outside visible groups.
     */
    private static final String selectionContactsSearchByPhoneNumber = "(display_name NOT NULL) AND (has_phone_number != 0) AND (display_name != '' ) AND (in_visible_group = 1)";

    /**
     * Appended only when a query is given; its three placeholders get a lowercase contains
     * pattern, an uppercase contains pattern and an uppercase prefix pattern for sort_key, with
     * '"' as the LIKE escape character.
     */
    private static final String selectionArgsContactsSearch = " AND (display_name LIKE ? ESCAPE '\"' OR display_name LIKE ? ESCAPE '\"' OR sort_key LIKE ? ESCAPE '\"' )";
    /**
     * Rows come from the Contacts table, so _ID here is a contact id.
     */
    public static final String[] projectionContactsSearch = new String[]{
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.Contacts.PHOTO_ID,
            ContactsContract.Contacts.PHOTO_FILE_ID
    };
    /**
     * Rows come from phone data rows, so _ID is a phone data row id and CONTACT_ID links back to
     * the contact; a contact with two numbers yields two rows.
     */
    public static final String[] projectionContactsSearchByPhoneNumber = new String[]{
            ContactsContract.CommonDataKinds.Phone._ID,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID
    };

    /**
     * Returns an open cursor that the caller must close. The ids are joined as they are, so each
     * element's string form must be a numeric id: for example [5, 9] gives "_id IN (5, 9)".
     */
    public static Cursor getAvailableContacts(Context context, ArrayList contactIds) {
        Uri contactsUri = ContactsContract.Contacts.CONTENT_URI;

        final String[] PROJECTION = {
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE,
                ContactsContract.Contacts.PHOTO_ID,
                ContactsContract.Contacts.STARRED
        };

        String selection = ContactsContract.Contacts._ID + " IN ("
                + TextUtils.join(", ", contactIds) + ")";

        // Rows are ordered by contact id, not by name.
        return context.getContentResolver().query(contactsUri, PROJECTION, selection,
                null, ContactsContract.Contacts._ID);

    }

    /**
     * Returns the START_DATE string of a birthday event for the contact, or "" when there is none
     * or the query throws.
     */
    public static String getBirthday(Context context, long contactId) {
        String birthday = "";
        Cursor cursor = null;
        String[] projection = {
                ContactsContract.CommonDataKinds.Event.START_DATE
        };
        // The order of these values must match the three placeholders in where: contact id, then
        // mimetype, then event type.
        String[] selectionArgs = {String.valueOf(contactId),
                ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE,
                String.valueOf(ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY)};
        final String where = ContactsContract.CommonDataKinds.Event.CONTACT_ID + " =? "
                + " AND " + ContactsContract.Data.MIMETYPE + " =? " +
                "AND " + ContactsContract.CommonDataKinds.Event.TYPE + " =?";
        try {
            cursor = context.getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI,
                    projection,
                    where,
                    selectionArgs, null);
            // If a contact has several birthday events, only the first row the provider returns is
            // used.
            if (cursor != null && cursor.moveToFirst())
                birthday = cursor.getString(0);
        } catch (Exception e) {
            KidsLog.d(TAG, e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return birthday;
    }

    /**
     * Caller must close the cursor. contactId is a long, so the selection is a plain numeric
     * comparison and yields at most the rows with that _id.
     */
    private static Cursor getContact(Context context, long contactId) {
        Uri contactsUri = ContactsContract.Contacts.CONTENT_URI;
        final String[] PROJECTION = {
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE,
                ContactsContract.Contacts.PHOTO_ID,
                ContactsContract.Contacts.STARRED
        };
        String selection = ContactsContract.Contacts._ID +
                " = " + contactId;
        return context.getContentResolver().query(contactsUri, PROJECTION,
                selection, null,
                ContactsContract.Contacts.DISPLAY_NAME);

    }

    /**
     * Matches the given id against Data._ID and reads the Photo.PHOTO blob from that row. Returns
     * null when no row matches, when the column is null or when the query throws.
     */
    public static byte[] getContactKidImage(Context context,
                                            long phoneDataId) {
        byte[] imageByteData = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO},
                    ContactsContract.Data._ID + "=?",
                    new String[]{Long.toString(phoneDataId)}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    imageByteData = cursor.getBlob(0);
                }
            }
        } catch (Exception ex) {
            KidsLog.d(TAG, ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return imageByteData;
    }

    /**
     * Returns the NUMBER column of the phone row whose _ID equals phoneDataId, or "" when there is
     * no such row or the query fails.
     */
    public static String getDefaultPhoneByNumberDatatID(Context context,
                                                        long phoneDataId) {
        String defaultNumber = "";
        Cursor cursor = null;
        String[] phoneId = new String[1];
        phoneId[0] = String.valueOf(phoneDataId);
        try {
            cursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone._ID + "= ?", phoneId, null);

            if (cursor != null) {
                // moveToLast picks the last row if more than one should match.
                if (cursor.moveToLast()) {
                    defaultNumber = cursor
                            .getString(cursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
            }
        } catch (Exception ex) {
            KidsLog.d(TAG, ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return defaultNumber;
    }

    /**
     * Queries the contact's entities sub-URI (contacts/<id>/entities), limited to phone mimetype
     * rows, and returns the DATA_ID of the row flagged IS_SUPER_PRIMARY. Returns 0 when no phone
     * is super-primary or on failure.
     */
    public static long getDefaultPhoneIDByNativeContactID(Context context,
                                                          long nativeContactId) {
        long defaultPhoneID = 0;
        Cursor dataCursor = null;
        Uri dataUri;
        long default_Number_ID = 0;

        dataUri = ContactsContract.Contacts.CONTENT_URI.buildUpon()
                .appendEncodedPath(Long.toString(nativeContactId))
                .appendEncodedPath("entities").build();
        String[] data_id = new String[2];
        data_id[0] = ContactsContract.Contacts.Entity.DATA_ID;
        data_id[1] = ContactsContract.Contacts.Data.IS_SUPER_PRIMARY;

        String[] mimeType = new String[1];
        mimeType[0] = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;

        try {
            // Uses the six-argument query overload; the last null is the cancellation signal.
            dataCursor = context.getContentResolver().query(
                    dataUri,
                    data_id,
                    ContactsContract.Data.MIMETYPE + "= ?", mimeType, null, null);
            if (dataCursor != null) {
                while (dataCursor.moveToNext()) {
                    int default_is_primary = dataCursor
                            .getColumnIndex(ContactsContract.Contacts.Data.IS_SUPER_PRIMARY);
                    int dataId_column = dataCursor
                            .getColumnIndex(ContactsContract.Contacts.Entity.DATA_ID);
                    // The loop does not stop at a match, so if several rows were flagged, the last
                    // one read would win.
                    if (dataCursor.getLong(default_is_primary) > 0) {
                        default_Number_ID = dataCursor.getLong(dataId_column);
                    }
                }
            }
        } catch (Exception ex) {
            KidsLog.d(TAG, ex.getMessage());
        } finally {
            // Close has its own try, so a failure while closing is logged instead of escaping from
            // finally.
            try {
                if (dataCursor != null) {
                    dataCursor.close();
                }
            } catch (Exception e) {
                KidsLog.d(TAG, e.getMessage());
            }
        }
        KidsLog.d(TAG, "Default numberDataID: " + default_Number_ID + "Is_Super_Prime");
        defaultPhoneID = default_Number_ID;
        return defaultPhoneID;
    }

    /**
     * Finds phone rows whose stored NUMBER equals defaultNumber exactly and whose CONTACT_ID
     * matches, and returns the _ID of the last one read. For example, if contact 12 stores "555"
     * twice under _IDs 40 and 41, the result depends on cursor order, since no sort is given.
     * Returns 0 when nothing matches.
     */
    public static long getDefaultPhoneIDByNumber(Context context,
                                                 String defaultNumber, long nativeContactId) {
        long defaultNumberId = 0;
        Cursor cursor = null;
        String[] args = new String[2];
        args[0] = defaultNumber;
        args[1] = Long.toString(nativeContactId);
        try {
            cursor = context
                    .getContentResolver()
                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.NUMBER + "= ?" + " and "
                                    + ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            args, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        defaultNumberId = cursor
                                .getLong(cursor
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                    }
                }
            }
        } catch (Exception ex) {
            KidsLog.d(TAG, ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return defaultNumberId;
    }

    /**
     * Builds a name-search loader over Contacts. For example, ids [3,8] and query "an" give the
     * selection has_phone_number plus "_id NOT IN (3,8)" plus the LIKE clause.
     */
    public static CursorLoader getLoaderWithoutNumberSearch(Context context, String query, ArrayList parentContactIds) {
        Uri contentUri = ContactsContract.Contacts.CONTENT_URI;

        StringBuilder selectionWithoutNumber = new StringBuilder(selectionContactsSearch);

        // A null list means no contacts are hidden; ids are joined with "," and must be numeric.
        if (parentContactIds != null) {
            selectionWithoutNumber.append(
                    " AND (" + ContactsContract.Contacts._ID + " NOT IN ("
                            + TextUtils.join(",", parentContactIds) + "))"
            );
        }

        String selectionArgs[] = null;
        // With a null query, no LIKE clause is added and selectionArgs stays null, so every
        // contact with a phone number is listed.
        if(query != null) {
            selectionWithoutNumber.append(selectionArgsContactsSearch);
            Locale locale = context.getResources().getConfiguration().locale;
            // Escape LIKE wildcards with the '"' escape character used in the selection
            query = query.replaceAll("%", "\"%").replaceAll("_", "\"_");
            // For example, query "a_b" becomes 'a"_b', and the args are '%a"_b%', '%A"_B%' and
            // 'A"_B%'. The third arg has no leading %, so sort_key matches only as a prefix, and
            // it is uppercased with the default locale rather than the configuration locale.
            selectionArgs = new String[]{
                    "%" + query.toLowerCase(locale) + "%",
                    "%" + query.toUpperCase(locale) + "%",
                    query.toUpperCase(Locale.getDefault()) + '%'};
        }

        // Sorting by primary sort key with localized collation gives the name order used in the
        // contacts list.
        return new CursorLoader(context, contentUri, projectionContactsSearch, selectionWithoutNumber.toString(),
                selectionArgs, ContactsContract.Contacts.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC");
    }


    /**
     * Builds a number-search loader over phone rows. With a query, the query is URI-encoded and
     * appended to the phone filter URI so the provider does the matching, which is why no
     * selection args are passed.
     */
    public static CursorLoader getLoaderWithNumberSearch(Context context, String query, ArrayList parentContactIds) {
        Uri contentUri;
        if(query != null)
            contentUri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI, Uri.encode(query));
        else
            contentUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

        StringBuilder selectionWithNumber = new StringBuilder(selectionContactsSearchByPhoneNumber);
        // The exclusion uses CONTACT_ID, not _ID, because each row here is a phone data row rather
        // than a contact.
        if (parentContactIds != null) {
            selectionWithNumber.append(
                    " AND (" + ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " NOT IN ("
                            + TextUtils.join(",", parentContactIds) + "))"
            );
        }

        // One contact can appear once per number; rows are ordered by display name.
        return new CursorLoader(context, contentUri, projectionContactsSearchByPhoneNumber, selectionWithNumber.toString(),
                null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");

    }


    /**
     * Returns null when the contact id matches no row or the query throws first. If a later step
     * throws, the exception is logged and the partly filled ContactKid is still returned.
     */
    public static ContactKid getNativeContactById(Context context, long nativeContactId) {
        ContactKid contactKid = null;
        Cursor cursor = null;
        try {
            cursor = getContact(context, nativeContactId);
            if (cursor != null) {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    contactKid = new ContactKid();
                    contactKid.setContactId(cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts._ID)));
                    contactKid.setName(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
                    // Stores every number of the contact, in provider order.
                    contactKid.setPhoneNumber(getPhones(context, contactKid.getContactId()));
                    contactKid.setFavorite(cursor.getInt(cursor
                            .getColumnIndex(ContactsContract.Contacts.STARRED)) == 1);
                    contactKid.setPhotoId(cursor.getLong(
                            cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_ID)));

                    // The birthday is parsed as yyyy-MM-dd with Locale.US, so "2010-04-03" becomes
                    // April 3, 2010 at local midnight. A string that does not parse is logged and
                    // leaves the birth date unset.
                    String birthDateStr = getBirthday(context, nativeContactId);
                    if (!birthDateStr.isEmpty()) {
                        try {
                            final SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.US);
                            Date birthDate = sdf.parse(birthDateStr);
                            contactKid.setBirthDate(birthDate);
                        } catch (ParseException p) {
                            KidsLog.d(TAG, p.getMessage());
                        }
                    }

                    // Takes the first number in cursor order and maps it back to its phone data
                    // row id. When the contact has no numbers, numberDataId is left as the
                    // ContactKid default.
                    List numbers = getPhones(context, nativeContactId);
                    if (numbers.size() > 0) {
                        long numberDataID = getDefaultPhoneIDByNumber(context, (String) numbers.get(0), nativeContactId);
                        contactKid.setNumberDataId(numberDataID);
                    }
                }
            }
        } catch (Exception ex) {
            KidsLog.d(TAG, ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contactKid;
    }

    /**
     * Returns the NUMBER values of all phone rows for the contact. The list is never null but may
     * be empty, and it may hold null entries.
     */
    public static List getPhones(Context context, long contactId) {
        List content_id = new ArrayList();
        String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId;
        Cursor phoneCursor = null;
        try {
            phoneCursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    selection, null, null);
            if (phoneCursor != null) {
                // Reading ahead before the loop lets the body run once per row and stop when
                // moveToNext returns false.
                boolean hasData = phoneCursor.moveToNext();
                while (hasData) {
                    String contactPhoneNumber = phoneCursor
                            .getString(phoneCursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    content_id.add(contactPhoneNumber);
                    hasData = phoneCursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            KidsLog.d(TAG, ex.getMessage());
        } finally {
            if (phoneCursor != null)
                phoneCursor.close();
        }
        return content_id;
    }

    /**
     * Works in two passes. The first pass builds one ContactKid per contact id, with its
     * super-primary phone row if any. The second pass gives contacts still at 0 the first phone
     * row found for them.
     */
    @SuppressLint("UseSparseArrays")
    public static void importContactsByIds(Context context, ArrayList nativeContactIds, HashMap clipArtImages) {
        List contactKids = new ArrayList();
        Cursor contactDataCursor = null;
        Cursor phoneCursor = null;

        Uri contactsUri = ContactsContract.Contacts.CONTENT_URI;

        final String[] PROJECTION_CONTACTS = {
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE,
                ContactsContract.Contacts.PHOTO_ID,
                ContactsContract.Contacts.STARRED
        };

        String selection = ContactsContract.Contacts._ID + " IN ("
                + TextUtils.join(", ", nativeContactIds) + ")";

        try {
            // The list order, and so the import order, follows the localized primary sort key.
            contactDataCursor = context.getContentResolver().query(contactsUri, PROJECTION_CONTACTS, selection,
                    null, ContactsContract.Contacts.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC");

            if (contactDataCursor != null) {

                while (contactDataCursor.moveToNext()) {
                    long nativeContactId = contactDataCursor.getLong(contactDataCursor.getColumnIndex(
                            ContactsContract.Contacts._ID));

                    ContactKid contactKid = new ContactKid();
                    contactKid.setContactId(nativeContactId);
                    contactKid.setName(contactDataCursor.getString(contactDataCursor.getColumnIndex(
                            ContactsContract.Contacts.DISPLAY_NAME)));
                    contactKid.setPhotoId(contactDataCursor.getLong(
                            contactDataCursor.getColumnIndex(ContactsContract.Contacts.PHOTO_ID)));

                    // This runs one extra entities query per contact.
                    long numberDataID = getDefaultPhoneIDByNativeContactID(context, nativeContactId);
                    // Any value that is not positive is kept as 0, which the second pass treats as
                    // "no phone row chosen yet".
                    numberDataID = numberDataID > 0 ? numberDataID : 0;

                    contactKid.setNumberDataId(numberDataID);

                    if (clipArtImages.containsKey(nativeContactId)) {
                        contactKid.setClipArtIndex((Integer) clipArtImages.get(nativeContactId));
                    }

                    contactKids.add(contactKid);
                }
            }
        } catch (Exception ex) {
            KidsLog.d(TAG, ex.getMessage());
        } finally {
            if (contactDataCursor != null) {
                contactDataCursor.close();
            }
        }

        // Maps each contact id to the first phone data row id the cursor returns for it.
        Map<Long, Long> firstNumberPerContact = new HashMap<>();

        String phoneNumberSelection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " IN ("
                + TextUtils.join(", ", nativeContactIds) + ")";

        try {
            phoneCursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    phoneNumberSelection, null, null);
            if (phoneCursor != null) {
                while (phoneCursor.moveToNext()) {
                    String contactPhoneNumber = phoneCursor
                            .getString(phoneCursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // Rows with a null number are skipped and never become the fallback.
                    if (contactPhoneNumber != null) {
                        long nativeContactId = phoneCursor.getLong(phoneCursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                        int phoneIdIndex = phoneCursor.getColumnIndex(ContactsContract
                                .CommonDataKinds.Phone._ID);
                        // Only the first row per contact is kept. For example, rows (contact 7,
                        // _ID 30) and (7, 31) leave 7→30 in the map.
                        if (!firstNumberPerContact.containsKey(nativeContactId)) {
                            firstNumberPerContact.put(nativeContactId, phoneCursor.getLong(phoneIdIndex));
                        }
                    }
                }
            }
        } catch (Exception ex) {
            KidsLog.d(TAG, ex.getMessage());
        } finally {
            if (phoneCursor != null) {
                phoneCursor.close();
            }
        }

        // Contacts without a default phone number data id get the first phone number found for them
        for (Object child : contactKids) {
            ContactKid contact = (ContactKid) child;
            // For example, a contact with no super-primary phone and phone rows 30 and 31 ends up
            // with numberDataId 30. A contact with no usable number stays at 0.
            if (contact.getNumberDataId() == 0 && firstNumberPerContact.containsKey(contact.getContactId())) {
                contact.setNumberDataId(firstNumberPerContact.get(contact.getContactId()));
            }
        }

        // If no contact rows were read, nothing is passed on. Otherwise the whole list goes to
        // ContactsManager in a single call.
        if (contactKids.size() > 0) {
                ContactsManager.getInstance().importContactsOnWhiteList(contactKids);
        }
    }


}
