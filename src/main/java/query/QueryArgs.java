/*
 * Bundles the parts of a content query: uri, projection, selection, its arguments and extras.
 */
package query;

import android.net.Uri;
import android.os.Bundle;

public final class QueryArgs {
    public final Bundle extras;
    public final String[] projection;
    public final String selection;
    public final String[] selectionArgs;
    public final Uri uri;

    public QueryArgs(Uri uri2, String[] strArr, String str, String[] strArr2, Bundle bundle, int i) {
        // Bits of i force the matching argument to null: 4 clears the selection, 8 its arguments
        // and 32 the extras. For example, i = 12 keeps uri, projection and extras but drops
        // selection and its arguments.
        String str2 = (i & 4) != 0 ? null : str;
        String[] strArr3 = (i & 8) != 0 ? null : strArr2;
        Bundle bundle2 = (i & 32) != 0 ? null : bundle;
        this.uri = uri2;
        this.projection = strArr;
        this.selection = str2;
        this.selectionArgs = strArr3;
        this.extras = bundle2;
    }
}
