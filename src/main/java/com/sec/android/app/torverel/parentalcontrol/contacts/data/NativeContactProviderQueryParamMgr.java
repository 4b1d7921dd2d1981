/*
 * Builds query parameters for the contacts table: one for all contacts with the provider's default
 * columns and no filter, and one for a single contact by _ID with a fixed projection.
 */
package com.sec.android.app.torverel.parentalcontrol.contacts.data;

import android.provider.BaseColumns;
import android.provider.ContactsContract;

import com.sec.garririo.data.concrete.provider.ProviderParameterMgr;
import com.sec.garririo.data.concrete.provider.param.ConcreteProviderParameter;
import com.sec.garririo.data.concrete.provider.param.ProviderQueryParameter;

public class NativeContactProviderQueryParamMgr implements ProviderParameterMgr {
    /**
     * Includes HAS_PHONE_NUMBER, so rows queried with this projection get phone data filled in by
     * NativeContactLocalSource.
     */
    private static final String[] projectionDetail = {
            BaseColumns._ID,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.Contacts.PHOTO_ID,
            ContactsContract.Contacts.HAS_PHONE_NUMBER};

    public NativeContactProviderQueryParamMgr() {
    }

    @Override
    public ConcreteProviderParameter makeProviderParameter() {
        return new ProviderQueryParameter(ContactsContract.Contacts.CONTENT_URI, null, null,
                null, null, null);
    }

    public ConcreteProviderParameter makeProviderParameter(long contactID) {
        // The id is a bound argument for "_id=?", so contactID 42 gives selection args {"42"}.
        String[] selectionArgs = new String[]{String.valueOf(contactID)};
        return new ProviderQueryParameter(ContactsContract.Contacts.CONTENT_URI, projectionDetail,
                BaseColumns._ID + "=?", selectionArgs, null, null);
    }
}
