/*
 * Keeps one user's stored contacts in line with the phone's contacts. Rows whose contact the
 * contacts provider no longer returns with a phone number are deleted, and rows whose number data
 * id changed are updated. Only the removal pass does work, and run stores the user id it reads. A
 * broadcast is sent only when at least one row was deleted or updated.
 */
package com.sec.android.app.torverel.parentalcontrol.consistency.domain;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.data.parentalcontrol.ContactRepository;
import com.sec.android.app.torverel.data.parentalcontrol.ContactRoomLocalSource;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.parentalcontrol.consistency.abst.IConsistencyChecker;
import com.sec.android.app.torverel.parentalcontrol.contacts.data.NativeContactLocalSource;
import com.sec.android.app.torverel.parentalcontrol.contacts.data.NativeContactRepository;
import com.sec.garririo.data.BaseEntry;
import com.sec.garririo.domain.dto.parentalcontrol.ContactKid;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ContactChecker implements IConsistencyChecker {
    private static final String TAG = "ContactChecker";

    private final Context mContext;
    private final NativeContactRepository mNativeContactRepository;
    private final ContactRepository mContactRepository;
    private int mKidId;

    public ContactChecker(Context context) {
        mContext = context;
        mNativeContactRepository = new NativeContactRepository(new NativeContactLocalSource());
        mContactRepository = new ContactRepository(
                new ContactRoomLocalSource(ParentalControlDatabase.getInstance(context).getContactDao()));
    }

    /**
     * Returns the contact ids the query did not find. Example: ids 10, 11, 12 with rows 10 and 12
     * returns [11]. If the cursor is null or the query throws, no id is returned, so nothing is
     * deleted.
     */
    private List<Long> getDeletedNativeContactIds(List<ContactKid> contactKids) {
        // Ids found by the query are removed from this list, leaving the missing ones.
        List<Long> ids = contactKids.stream().map(ContactKid::getContactId).collect(Collectors.toList());

        // For ids 10 and 11 the selection is _id IN (10, 11) AND (has_phone_number != 0). A
        // contact that exists but has no phone number therefore counts as deleted.
        try (Cursor cursor = mContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{"_id"},
                "_id IN (" + TextUtils.join(", ", ids) + ") AND (has_phone_number != 0)",
                null, "_id")) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Boxed to Long, so remove(Object) matches the id by value.
                    Long id = cursor.getLong(cursor.getColumnIndex(BaseEntry.get_ID()));
                    ids.remove(id);
                }
            } else {
                return new ArrayList<>();
            }
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
            return new ArrayList<>();
        }

        return ids;
    }

    private void notifyChange() {
        IntentUtils.sendBroadcastToNotifyContactProviderSynced(mContext);
    }

    public void run(int kidId) {
        mKidId = kidId;
        updateRemoved();
    }

    @Override
    public void updateAdded() { }

    @Override
    public void updateRemoved() {
        List<ContactKid> contactKids = mContactRepository.getContacts(mKidId);
        // Returning early also avoids querying with an empty IN list.
        if (contactKids == null || contactKids.isEmpty()) {
            return;
        }

        List<Long> deletedNativeContactIds = getDeletedNativeContactIds(contactKids);
        List<Long> deletedContactIds = new ArrayList<>();
        List<ContactKid> updatedContactKids = new ArrayList<>();

        for (ContactKid contactKid : contactKids) {
            // Deletion collects the stored row id (getId), not the phone contact id.
            if (deletedNativeContactIds.contains(contactKid.getContactId())) {
                deletedContactIds.add(contactKid.getId());
                continue;
            }
            long numberId = mNativeContactRepository.getNumberId(contactKid.getContactId());
            // Only a positive number id that differs is written. For example, stored 5 and
            // looked-up 7 updates the row to 7, while a lookup of 0 or 5 leaves it unchanged.
            if (numberId > 0 && numberId != contactKid.getNumberDataId()) {
                contactKid.setNumberDataId(numberId);
                updatedContactKids.add(contactKid);
            }
        }

        // Sums the rows deleted and updated across both repository calls, so either kind of change
        // triggers the broadcast.
        int count = 0;
        if (!deletedContactIds.isEmpty()) {
            count += mContactRepository.deleteContacts(deletedContactIds);
        }
        if (!updatedContactKids.isEmpty()) {
            count += mContactRepository.updateContacts(updatedContactKids);
        }
        if (count > 0) {
            notifyChange();
        }
    }
}
