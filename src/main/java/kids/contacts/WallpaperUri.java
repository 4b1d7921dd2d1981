/*
 * Wallpaper content URI, built by appending the wallpaper segment to the provider's users URI.
 */
package kids.contacts;

import android.net.Uri;

public abstract class WallpaperUri {
    public static final Uri WALLPAPER_URI = Uri.withAppendedPath(Uri.parse("content://com.sec.android.kidsproviders.parentalcontrol.v4/users"), "wallpaper");
}
