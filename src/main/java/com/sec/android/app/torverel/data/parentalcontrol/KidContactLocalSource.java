/*
 * Builds ContactKid models from rows of the kid contact table and inserts new rows into it,
 * filling in which phone number each contact uses. The inherited createList calls getModel for
 * each row, and getModel falls back to the contacts provider when a row has no stored number data
 * ID. insertItem works out that ID before the row is written and reports the outcome through the
 * callback.
 */
package com.sec.android.app.torverel.data.parentalcontrol;

import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.sec.garririo.data.concrete.provider.param.ProviderInsertParameter;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.BaseDataSource;
import com.sec.garririo.domain.IProviderParameter;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.parentalcontrol.ContactKid;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * KidContactLocalSource queries or modify the database of kid created contact
 */

public class KidContactLocalSource extends ContactLocalSource {
    private static final String TAG = KidContactLocalSource.class.getSimpleName();

    @Override
    public BaseModel getModel(final Cursor cursor) {
        int idColumnIndex = cursor.getColumnIndex("_id");
        long id = cursor.getLong(idColumnIndex);
        int idKidsIdColumnIndex = cursor.getColumnIndex("kids_id");
        long kidsId = cursor.getLong(idKidsIdColumnIndex);
        int contactIdColumnIndex = cursor.getColumnIndex("contact_id");
        long contactId = cursor.getLong(contactIdColumnIndex);

        ContactKid contactKid = new ContactKid();
        contactKid.setId(id);
        // The kids_id value is cast to int, so only its low 32 bits are kept.
        contactKid.setKidId((int) kidsId);
        contactKid.setContactId(contactId);

        int nameColumnIndex = cursor.getColumnIndex("screen_name");
        contactKid.setName(cursor.getString(nameColumnIndex));

        int numberDataIdColumnIndex = cursor.getColumnIndex("number_data_id");
        long numberDataId = cursor.getLong(numberDataIdColumnIndex);
        // A stored value of 0 or less means no number was chosen. The code uses the first key of
        // the HashMap, and HashMap order is unspecified, so when the contact has several numbers
        // any one of them may be picked. If the contact has no numbers the stored value stays, and
        // a value of 0 makes createList drop the row.
        if (numberDataId <= 0) {
            HashMap<String, Long> phoneNumbers = getPhoneNumber(contactId);
            Set<String> keys = phoneNumbers.keySet();
            List<String> keyList = new ArrayList<>(keys);
            if (keyList.size() > 0) {
                String keyFirst = keyList.get(0);
                numberDataId = getDefaultPhoneIDByNumber(keyFirst, contactId);
            }
        }
        contactKid.setNumberDataId(numberDataId);

        int imageIdColumnIndex = cursor.getColumnIndex("photo_id");
        contactKid.setPhotoId(cursor.getLong(imageIdColumnIndex));
        return contactKid;
    }

    @Override
    public void insertItem(@NonNull final BaseDataSource.insertItemCallback insertItemCallback,
                           IProviderParameter iProviderParameter) {
        // A null parameter returns without calling the callback at all.
        if (iProviderParameter == null) {
            KidsLog.e(TAG, "insertItemCallback or parameter is null, do just return");
            return;
        }
        try {
            // A parameter of another type throws ClassCastException, which the catch below reports
            // through onInsertNotAvailable.
            ProviderInsertParameter providerParameter = (ProviderInsertParameter) iProviderParameter;
            Long contactId = providerParameter.mValues.getAsLong("contact_id");
            if (contactId == null) {
                KidsLog.d(TAG, "contact id is null");
                insertItemCallback.onInsertNotAvailable();
                return;
            }
            // Prefers the super-primary phone row. If there is none (0), it takes the last phone
            // row with a number, and it gives 0 if the contact has no phone. The value is put into
            // mValues, so it is inserted along with the row.
            long defaultId = getDefaultPhoneIDByNativeContactID(contactId);
            long numberDataId = defaultId > 0 ? defaultId : getPhoneID(contactId);
            providerParameter.mValues.put("number_data_id", numberDataId);

            // A null URI from insert is reported through onInsertNotAvailable. Otherwise
            // onInserted receives the path of the new row's URI.
            Uri uri = AndroidDevice.getInstance().getContext().getContentResolver().insert(providerParameter.mUri, providerParameter.mValues);

            if (uri == null) {
                KidsLog.d(TAG, "nothing comes from database after inserted...");
                insertItemCallback.onInsertNotAvailable();
            } else {
                KidsLog.d(TAG, "inserted uri is " + uri.getPath());
                insertItemCallback.onInserted(uri.getPath());
            }
        } catch (Exception exp) {
            KidsLog.d(TAG, "Exception occur or Insert not available: " + exp);
            insertItemCallback.onInsertNotAvailable();
        }
    }
}
