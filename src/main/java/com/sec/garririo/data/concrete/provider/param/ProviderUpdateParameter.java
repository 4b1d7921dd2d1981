/*
 * Holds a target Uri, the new ContentValues, and a where clause with its arguments for an update.
 */
package com.sec.garririo.data.concrete.provider.param;

import android.content.ContentValues;
import android.net.Uri;

public class ProviderUpdateParameter implements ConcreteProviderParameter {
    public Uri mUri;
    public ContentValues mValues;
    public String mWhere;
    public String[] mSelectionArgs;
    /**
     * Arrays and values are kept by reference, not copied.
     */
    public ProviderUpdateParameter(Uri uri, ContentValues values, String where, String[] selectionArgs) {
        mUri = uri;
        mValues = values;
        mWhere = where;
        mSelectionArgs = selectionArgs;
    }
}
