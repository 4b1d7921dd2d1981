/*
 * Builds the parameter that resets this app's badge: an update on the badge URI that writes
 * package, class and a badgecount of 0 to the rows whose package column matches the app's package.
 */
package com.sec.android.app.torverel.install.data;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.common.keybox.UriBox;
import com.sec.garririo.data.concrete.provider.ProviderParameterMgr;
import com.sec.garririo.data.concrete.provider.param.ConcreteProviderParameter;
import com.sec.garririo.data.concrete.provider.param.ProviderUpdateParameter;

/**
 * The type Badge provider update param mgr.
 */
public class BadgeProviderUpdateParamMgr implements ProviderParameterMgr {

    @NonNull
    @Override
    public ConcreteProviderParameter makeProviderParameter() {
        ContentValues data = new ContentValues();
        data.put("package", "com.sec.android.app.torverel");
        data.put("class", "com.sec.android.app.torverel.TorveRelStartActivity");
        data.put("badgecount", 0);

        // The single placeholder binds to the one entry in selectionArgs, so only rows for this
        // package change and rows for other packages keep their counts.
        String where = "package=?";

        String[] selectionArgs = {"com.sec.android.app.torverel"};

        return new ProviderUpdateParameter(
                UriBox.URI_SEC_BADGE,
                data,
                where,
                selectionArgs);
    }
}
