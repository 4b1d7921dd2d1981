/*
 * Holds a target Uri, a where clause and its selection arguments for a delete.
 */
package com.sec.garririo.data.concrete.provider.param;

import android.net.Uri;

public class ProviderDeleteParameter implements ConcreteProviderParameter {
    public Uri mUri;
    public String mWhere;
    public String[] mSelectionArgs;
    /**
     * Fields are stored as given, with no null checks.
     */
    public ProviderDeleteParameter(Uri uri, String where, String[] selectionArgs) {
        mUri = uri;
        mWhere = where;
        mSelectionArgs = selectionArgs;
    }
}
