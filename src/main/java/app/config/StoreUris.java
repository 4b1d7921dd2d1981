/*
 * Parses two fixed URIs once: an app store category page and a badge content provider.
 */
package app.config;

import android.net.Uri;

public abstract class StoreUris {
    public static final Uri categoryListUri = Uri.parse("samsungapps://CategoryList/0000002433?hideUpBtn=true");
    public static final Uri badgeUri = Uri.parse("content://com.sec.badge/apps");
}
