/*
 * Builds an update parameter that rewrites one kid contact row. The row is addressed by appending
 * the ContactKid's id to the contact URI, and its screen name and number data id are written. No
 * selection is passed because the URI already names the row.
 */
package com.sec.android.app.torverel.parentalcontrol.contacts.data;

import android.content.ContentValues;
import android.net.Uri;

import com.sec.garririo.data.concrete.provider.ProviderParameterMgr;
import com.sec.garririo.data.concrete.provider.param.ConcreteProviderParameter;
import com.sec.garririo.data.concrete.provider.param.ProviderUpdateParameter;
import com.sec.garririo.data.contract.ProviderContract;
import com.sec.garririo.domain.dto.parentalcontrol.ContactKid;

public class KidContactProviderUpdateParamMgr implements ProviderParameterMgr {
    /**
     * Only these two columns are written, so kid id, contact id and photo id keep their stored
     * values.
     */
    private ContentValues createContentValue(ContactKid contactKid) {
        ContentValues values = new ContentValues();

        values.put("screen_name", contactKid.getName());
        values.put("number_data_id", contactKid.getNumberDataId());

        return values;
    }

    @Override
    public ConcreteProviderParameter makeProviderParameter() {
        // An update needs a target row, so this returns null; callers use the ContactKid overload.
        return null;
    }

    public ConcreteProviderParameter makeProviderParameter(ContactKid contactKid) {
        Uri uri = Uri.withAppendedPath(ProviderContract.ContactContract.CONTENT_URI, Long.toString(contactKid.getId()));
        return new ProviderUpdateParameter(uri, createContentValue(contactKid), null, null);
    }
}
