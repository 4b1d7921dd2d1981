/*
 * Holds the arguments for a provider query in one of two forms. The first form is a selection
 * string, its arguments and a sort order. The second is a single Bundle of query arguments.
 */
package com.sec.garririo.data.concrete.provider.param;

import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;

public class ProviderQueryParameter implements ConcreteProviderParameter {
    public Uri mUri;
    public String[] mProjection;
    public String mSelection;
    public String[] mSelectionArgs;
    public String mSortOrder;
    public Bundle mQueryArgs;
    public CancellationSignal mCancellationSignal;

    /**
     * Selection-based form, which leaves mQueryArgs null.
     */
    public ProviderQueryParameter(Uri uri,
                         String[] projection,
                         String selection,
                         String[] selectionArgs,
                         String sortOrder,
                         CancellationSignal cancellationSignal) {
        this.mUri = uri;
        this.mProjection = projection;
        this.mSelection = selection;
        this.mSelectionArgs = selectionArgs;
        this.mSortOrder = sortOrder;
        this.mCancellationSignal = cancellationSignal;
    }

    /**
     * Bundle-based form, which leaves mSelection, mSelectionArgs and mSortOrder null, so readers
     * must check which form was built.
     */
    public ProviderQueryParameter(Uri uri,
                         String[] projection,
                         Bundle queryArgs,
                         CancellationSignal cancellationSignal) {
        this.mUri = uri;
        this.mProjection = projection;
        this.mQueryArgs = queryArgs;
        this.mCancellationSignal = cancellationSignal;
    }
}
