/*
 * Holds a target Uri and an array of ContentValues rows for a bulk insert.
 */
package com.sec.garririo.data.concrete.provider.param;

import android.content.ContentValues;
import android.net.Uri;

public class ProviderBulkInsertParameter implements ConcreteProviderParameter {
    public Uri mUri;
    public ContentValues[] mValues;
    /**
     * The array is kept by reference, so later changes by the caller show through.
     */
    public ProviderBulkInsertParameter(Uri uri, ContentValues[] values) {
        mUri = uri;
        mValues = values;
    }
}
