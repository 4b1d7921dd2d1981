package app.provider;

import android.net.Uri;

/**
 * The parental control provider's address, which other kids apps query.
 */
public final class ProviderUris {
    public static final Uri CONTENT_URI = Uri.parse("content://com.sec.kidsplat.parentalcontrol.provider.v2/");
    public static final Uri contentUri = CONTENT_URI;

    private ProviderUris() {
    }
}
