/*
 * Holds a target Uri and one ContentValues row for a single insert.
 */
package com.sec.garririo.data.concrete.provider.param;

import android.content.ContentValues;
import android.net.Uri;

public class ProviderInsertParameter implements ConcreteProviderParameter {
    public Uri mUri;
    public ContentValues mValues;
    /**
     * Both values are stored as given, with no null checks.
     */
    public ProviderInsertParameter(Uri uri, ContentValues values) {
        mUri = uri;
        mValues = values;
    }
}
