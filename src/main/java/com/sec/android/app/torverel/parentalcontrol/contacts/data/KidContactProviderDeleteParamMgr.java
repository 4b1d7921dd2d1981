/*
 * Builds delete parameters for the kid contact table. One form targets the base contact URI with
 * no selection. The other addresses a single row by appending its id to that URI.
 */
package com.sec.android.app.torverel.parentalcontrol.contacts.data;

import android.net.Uri;

import com.sec.garririo.data.concrete.provider.ProviderParameterMgr;
import com.sec.garririo.data.concrete.provider.param.ConcreteProviderParameter;
import com.sec.garririo.data.concrete.provider.param.ProviderDeleteParameter;
import com.sec.garririo.data.contract.ProviderContract;

public class KidContactProviderDeleteParamMgr implements ProviderParameterMgr {
    @Override
    public ConcreteProviderParameter makeProviderParameter() {
        return new ProviderDeleteParameter(ProviderContract.ContactContract.CONTENT_URI,
                null, null);
    }

    public ConcreteProviderParameter makeProviderParameter(long dataId) {
        // The row is named by path rather than by selection: dataId 42 gives CONTENT_URI/42.
        Uri uri = Uri.withAppendedPath(ProviderContract.ContactContract.CONTENT_URI, Long.toString(dataId));

        return new ProviderDeleteParameter(uri, "", null);
    }
}
