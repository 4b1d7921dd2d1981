/*
 * Reads phone data from the platform contacts provider for contact rows that subclasses turn into
 * models. retrieveList opens a cursor through queryList, and createList builds a ContactKid from
 * each row with the subclass's getModel, keeping only rows that have a phone data ID. The
 * protected helpers find a phone data ID for a contact in different ways: the super-primary row
 * among its entities, the row for a given number, the last row with a number, or a map of every
 * number to its ID. Each helper queries through the ContentResolver of AndroidDevice's context,
 * passes any exception's message to KidsLog.d, and returns 0 or an empty map when nothing is
 * found.
 */
package com.sec.android.app.torverel.data.parentalcontrol;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import com.sec.garririo.data.concrete.BaseLocalSource;
import com.sec.garririo.data.concrete.provider.param.ConcreteProviderParameter;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.parentalcontrol.ContactKid;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ContactLocalSource queries or modify the database of contact
 */
public class ContactLocalSource extends BaseLocalSource {
    private static final String TAG = ContactLocalSource.class.getSimpleName();
    private static final String ENTITIES = "entities";

    /**
     * Walks the cursor from its current position, so the cursor must start before its first row. A
     * ContactKid whose number data ID is 0 has no phone row and is left out. getModel must return
     * a ContactKid or the cast throws. A null or empty cursor gives an empty list.
     */
    protected List<BaseModel> createList(final Cursor cursor, final ConcreteProviderParameter concreteProviderParameter) {
        List<BaseModel> list = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                ContactKid contactKid = (ContactKid) getModel(cursor);
                if (contactKid.getNumberDataId() != 0) {
                    list.add(contactKid);
                }
            }
        }
        return list;
    }

    /**
     * Returns the data_id of the phone row flagged is_super_primary among the contact's entity
     * rows. If several rows are flagged, the last one read wins. If none is flagged, or the query
     * fails, the result is 0. An exception part way through returns whatever was found before it.
     */
    protected long getDefaultPhoneIDByNativeContactID(long contactId) {
        long defaultId = 0;

        // Example: contactId 42 gives the Contacts content URI followed by /42/entities.
        Uri uri =
                Contacts.CONTENT_URI
                        .buildUpon()
                        .appendEncodedPath(Long.toString(contactId))
                        .appendEncodedPath(ENTITIES)
                        .build();

        String[] projection = {"data_id", "is_super_primary"};
        String mSelectionClause = Phone.MIMETYPE + "= ?";
        String[] mSelectionArgs = {Phone.CONTENT_ITEM_TYPE};
        try (Cursor cursor = AndroidDevice.getInstance().getContext()
                .getContentResolver().query(uri, projection, mSelectionClause, mSelectionArgs, null, null)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final int superPrimaryColumnIndex = cursor.getColumnIndex("is_super_primary");
                    final int dataIdColumnIndex = cursor.getColumnIndex("data_id");
                    if (cursor.getLong(superPrimaryColumnIndex) > 0) {
                        defaultId = cursor.getLong(dataIdColumnIndex);
                    }
                }
            }
        } catch (Exception e) {
            KidsLog.d(TAG, e.getMessage());
        }
        return defaultId;
    }

    /**
     * Returns the _ID of the contact's phone row whose NUMBER equals number exactly as stored.
     * When several rows match, the last one read wins, and no match gives 0.
     */
    protected long getDefaultPhoneIDByNumber(String number, long contactId) {
        long defaultId = 0;

        String selectionPhone = Phone.NUMBER + "= ? and " + Phone.CONTACT_ID + " = ?";
        String[] selectionArgsPhone = {number, Long.toString(contactId)};

        try (Cursor cursor = AndroidDevice.getInstance().getContext().getContentResolver().query(Phone.CONTENT_URI, null,
                selectionPhone, selectionArgsPhone, null)) {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        defaultId = cursor.getLong(cursor.getColumnIndex(Phone._ID));
                    }
                }
            }
        } catch (Exception e) {
            KidsLog.d(TAG, e.getMessage());
        }
        return defaultId;
    }

    /**
     * Returns the _ID of the contact's last phone row that has a non-null number, or 0. The
     * contact ID is written into the selection text itself rather than passed as an argument.
     */
    protected long getPhoneID(long contactId) {
        long phoneId = 0;
        String selectionPhone = Phone.CONTACT_ID + " = " + contactId;

        try (Cursor cursor =
                     AndroidDevice.getInstance().getContext().getContentResolver().
                             query(Phone.CONTENT_URI, null, selectionPhone, null, null)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (cursor.getString(cursor.getColumnIndex(Phone.NUMBER)) != null) {
                        phoneId = cursor.getLong(cursor.getColumnIndex(Phone._ID));
                    }
                }
            }
        } catch (Exception e) {
            KidsLog.d(TAG, e.getMessage());
        }
        return phoneId;
    }

    /**
     * Maps each of the contact's numbers to the ID that getDefaultPhoneIDByNumber finds for it,
     * which costs one more query per row. Equal numbers share one key, so a contact with the same
     * number twice gives a single entry. A failure part way through returns the entries added so
     * far.
     */
    protected HashMap<String, Long> getPhoneNumber(long contactId) {
        HashMap<String, Long> phoneList = new HashMap<>();
        String selectionPhone = Phone.CONTACT_ID + " = " + contactId;

        try (Cursor cursor =
                     AndroidDevice.getInstance().getContext().getContentResolver().
                             query(Phone.CONTENT_URI, null, selectionPhone, null, null)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String number = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
                    phoneList.put(number, getDefaultPhoneIDByNumber(number, contactId));
                }
            }
        } catch (Exception e) {
            KidsLog.d(TAG, e.getMessage());
        }

        return phoneList;
    }

    @Override
    protected List<BaseModel> retrieveList(final ConcreteProviderParameter concreteProviderParameter) {
        // If queryList returns null, getCount throws and the catch turns that into an empty list.
        // Any other failure also yields an empty list instead of an exception. The cursor is
        // closed when the block exits.
        try (Cursor cursor = queryList(concreteProviderParameter)) {
            KidsLog.d(TAG, "cursor has " + cursor.getCount());
            return createList(cursor, concreteProviderParameter);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
