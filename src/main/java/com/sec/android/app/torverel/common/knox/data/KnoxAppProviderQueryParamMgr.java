/*
 * Builds a ProviderQueryParameter for the ApplicationPolicy provider URI that projects a single
 * column and passes a package name as the only selection argument.
 */
package com.sec.android.app.torverel.common.knox.data;

import android.net.Uri;

import com.sec.garririo.data.concrete.provider.ProviderParameterMgr;
import com.sec.garririo.data.concrete.provider.param.ConcreteProviderParameter;
import com.sec.garririo.data.concrete.provider.param.ProviderQueryParameter;

public class KnoxAppProviderQueryParamMgr implements ProviderParameterMgr {
    @Override
    public ConcreteProviderParameter makeProviderParameter() {
        return null;
    }

    /**
     * The same name is used both as the projection and as the selection, with the package name as
     * its lone argument. The two trailing arguments are passed as null.
     */
    public ConcreteProviderParameter makeProviderParameter(String packageName) {
        Uri uri = Uri.parse("content://com.sec.knox.provider2/ApplicationPolicy");
        String projections[] = {"getApplicationUninstallationEnabled"};
        String selection = "getApplicationUninstallationEnabled";
        String selectionArgs[] = {packageName};
        return new ProviderQueryParameter(uri, projections, selection, selectionArgs, null, null);
    }
}
