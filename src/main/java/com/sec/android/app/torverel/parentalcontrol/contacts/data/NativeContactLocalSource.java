/*
 * Reads device contacts from the contacts provider and maps each cursor row to a ContactKid.
 * retrieveList runs the query described by a ProviderQueryParameter, createList walks the rows,
 * and getContactKid fills in id, name and photo id. When the projection includes HAS_PHONE_NUMBER,
 * getContactKid also adds phone data through two extra queries per contact. getItemList reports
 * the result through the callback, and getNumberId gives the same default-number choice for a
 * single contact; all provider queries use the context held by AndroidDevice.
 */
package com.sec.android.app.torverel.parentalcontrol.contacts.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;

import androidx.annotation.NonNull;

import com.sec.garririo.data.concrete.BaseLocalSource;
import com.sec.garririo.data.concrete.provider.param.ConcreteProviderParameter;
import com.sec.garririo.data.concrete.provider.param.ProviderQueryParameter;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.BaseDataSource;
import com.sec.garririo.domain.IProviderParameter;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.parentalcontrol.ContactKid;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class NativeContactLocalSource extends BaseLocalSource {
    private static final String TAG = "NativeContactLocalSource";

    /**
     * The parameter must be a ProviderQueryParameter, and its projection decides whether phone
     * data is loaded for each row; a null or empty cursor gives an empty list.
     */
    private List<BaseModel> createList(Cursor cursor, ConcreteProviderParameter parameter) {
        ProviderQueryParameter param = (ProviderQueryParameter) parameter;
        String[] projection = param.mProjection;
        List<BaseModel> nativeContactList = new ArrayList<>();

        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                nativeContactList.add(getContactKid(cursor, projection));
            }
        }
        return nativeContactList;
    }

    private ContactKid getContactKid(Cursor cursor, String[] projection) {
        // Rows from the Data table carry CONTACT_ID while rows from the Contacts table only have
        // _ID, so the column is chosen by which one the cursor has.
        long contactId = cursor.getLong(cursor.getColumnIndex(
                cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID) == -1
                        ? BaseColumns._ID
                        : ContactsContract.Data.CONTACT_ID));
        String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        long photoId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_ID));

        ContactKid contactKid = new ContactKid();
        contactKid.setContactId(contactId);
        contactKid.setName(contactName);
        contactKid.setPhotoId(photoId);


        // Phone lookups run only when the query asked for HAS_PHONE_NUMBER, as the detail
        // projection does; the value of that column is never read.
        if (Arrays.asList(projection).contains(ContactsContract.Contacts.HAS_PHONE_NUMBER)) {
            long numberID = getDefaultPhoneIDByNativeContactID(contactId);
            HashMap<String, Long> phoneNumberMap = getPhoneNumber(contactId);
            contactKid.setPhoneNumber(phoneNumberMap);
            // The super-primary (default) number is used when there is one. Otherwise the first
            // entry in the map, if any, is used, which is the first number read in _ID DESC order.
            contactKid.setNumberDataId(numberID > 0 || phoneNumberMap.isEmpty()
                    ? numberID : phoneNumberMap.values().iterator().next());
        }
        return contactKid;
    }

    /**
     * Returns the DATA_ID of the contact's super-primary phone row, or 0 when there is none, the
     * cursor is null or the query throws; if several rows match, the loop keeps the last one.
     */
    private long getDefaultPhoneIDByNativeContactID(long contactId) {
        Context application = AndroidDevice.getInstance().getContext();
        long phoneNumberID = 0;
        Uri contactDataUri = ContactsContract.Contacts.CONTENT_URI.buildUpon()
                .appendEncodedPath(Long.toString(contactId))
                .appendEncodedPath(ContactsContract.Contacts.Entity.CONTENT_DIRECTORY).build();
        String[] projection = new String[]{ContactsContract.Contacts.Entity.DATA_ID, ContactsContract.Contacts.Entity.IS_SUPER_PRIMARY};
        String[] whereArgs = {ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE};
        // The URI is Contacts.CONTENT_URI/<contactId>/entities, and the selection keeps only rows
        // with the phone MIME type that are marked super-primary.
        try (Cursor cursor = application.getContentResolver().query(
                contactDataUri, projection,
                ContactsContract.Contacts.Entity.MIMETYPE + "= ? AND " + ContactsContract.Contacts.Entity.IS_SUPER_PRIMARY + " > 0",
                whereArgs, null)) {
            if (cursor == null) {
                return phoneNumberID;
            }
            while (cursor.moveToNext()) {
                phoneNumberID = cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts.Entity.DATA_ID));
            }
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
        return phoneNumberID;
    }

    /**
     * Maps each phone number string to its Phone row _id in _id DESC order. A number stored twice
     * keeps the position of its first, higher-id row but takes the later, lower id: rows 9 "123",
     * 7 "456", 5 "123" give {"123"=5, "456"=7}. A null cursor gives an empty map, and a failure
     * mid-read gives what was read so far.
     */
    private LinkedHashMap<String, Long> getPhoneNumber(long contactId) {
        LinkedHashMap<String, Long> res = new LinkedHashMap<>();
        // contactId is a long, so concatenating it yields a plain numeric clause.
        String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId;
        Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

        try (Cursor phoneCursor = AndroidDevice.getInstance().getContext().getContentResolver().query(phoneUri,
                null, selection, null, "_id DESC")) {
            if (phoneCursor == null) {
                return res;
            }
            while (phoneCursor.moveToNext()) {
                long phoneNumberID = phoneCursor.getLong(
                        phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                res.put(phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)),
                        phoneNumberID);
            }
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }
        return res;
    }

    @Override
    public void getItemList(@NonNull BaseDataSource.queryItemCallback callback, IProviderParameter parameter) {
        // A null parameter returns without calling either callback method.
        if (parameter == null) {
            KidsLog.d(TAG, "queryItemCallback or parameter is null, do just return");
            return;
        }
        List<BaseModel> list = retrieveList((ConcreteProviderParameter) parameter);
        // An empty result, including one from a failed query, is reported as not available rather
        // than as an empty load.
        if (list.isEmpty()) {
            KidsLog.d(TAG, "list is empty");
            callback.onItemNotAvailable();
        } else {
            callback.onLoaded(list);
        }
    }

    /**
     * Uses the same fallback as getContactKid. For a contact with no phone rows the lookup result,
     * normally 0, is returned.
     */
    public long getNumberId(long contactId) {
        long numberId = getDefaultPhoneIDByNativeContactID(contactId);
        if (numberId <= 0) {
            HashMap<String, Long> numberMap = getPhoneNumber(contactId);
            if (!numberMap.isEmpty())
                numberId = numberMap.values().iterator().next();
        }
        return numberId;
    }

    @Override
    protected List<BaseModel> retrieveList(ConcreteProviderParameter parameter) {
        // Any exception, including getCount on a null cursor, is caught and becomes an empty list;
        // try-with-resources closes the cursor.
        try (Cursor cursor = queryList(parameter)) {
            KidsLog.d(TAG, "cursor has " + cursor.getCount());
            return createList(cursor, parameter);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
