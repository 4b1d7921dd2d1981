// Stand-in for the vendor's androidx theme helper: an overlay (downloaded) theme is applied when the
// vendor's theme setting names a theme package; stock Android leaves it unset.
package androidx.appcompat.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public final class SeslMisc {
    private SeslMisc() {
    }

    public static boolean isOverlayThemeApplied(Context context) {
        return !TextUtils.isEmpty(Settings.System.getString(context.getContentResolver(), "current_sec_active_themepackage"));
    }
}
