/*
 * Turns a ContactKid into an insert parameter aimed at the contact contract's import URI. Its kid
 * id, contact id, name and photo id are copied into ContentValues under the provider's column
 * names. The no-argument form returns null, so inserts go through the ContactKid overload.
 */
package com.sec.android.app.torverel.parentalcontrol.contacts.data;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.sec.garririo.data.concrete.provider.ProviderParameterMgr;
import com.sec.garririo.data.concrete.provider.param.ConcreteProviderParameter;
import com.sec.garririo.data.concrete.provider.param.ProviderInsertParameter;
import com.sec.garririo.data.contract.ProviderContract;
import com.sec.garririo.domain.dto.parentalcontrol.ContactKid;

public class KidContactProviderInsertParamMgr implements ProviderParameterMgr {
    @NonNull
    private ContentValues createContentValues(ContactKid contactInfo) {
        ContentValues values = new ContentValues();

        values.put("kids_id", contactInfo.getKidId());
        values.put("contact_id", contactInfo.getContactId());
        values.put("screen_name", contactInfo.getName());
        values.put("photo_id", contactInfo.getPhotoId());

        return values;
    }

    @Override
    public ConcreteProviderParameter makeProviderParameter() {
        // No insert can be described without a contact, so this returns null and callers must use
        // the ContactKid overload.
        return null;
    }

    @NonNull
    public ConcreteProviderParameter makeProviderParameter(ContactKid contactInfo) {
        return new ProviderInsertParameter(ProviderContract.ContactContract.CONTENT_URI_IMPORT,
                createContentValues(contactInfo));
    }
}
