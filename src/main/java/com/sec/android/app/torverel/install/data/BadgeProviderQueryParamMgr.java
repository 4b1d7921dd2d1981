/*
 * Builds the parameter for reading badge rows from the badge URI, with the package, class and
 * badgecount columns as the projection and the other four arguments left null.
 */
package com.sec.android.app.torverel.install.data;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.common.keybox.UriBox;
import com.sec.garririo.data.concrete.provider.ProviderParameterMgr;
import com.sec.garririo.data.concrete.provider.param.ConcreteProviderParameter;
import com.sec.garririo.data.concrete.provider.param.ProviderQueryParameter;

/**
 * The type Badge provider query param mgr.
 */
public class BadgeProviderQueryParamMgr implements ProviderParameterMgr {
    /**
     * Order matters: BadgeLocalSource reads the package from index 0 and the count from index 2 of
     * this projection.
     */
    private static final String[] BADGE_COLUMNS = {
            "package",
            "class",
            "badgecount"
    };

    @NonNull
    @Override
    public ConcreteProviderParameter makeProviderParameter() {
        return new ProviderQueryParameter(UriBox.URI_SEC_BADGE,
                BADGE_COLUMNS,
                null,
                null,
                null,
                null);
    }
}
