// Stand-in for the vendor's androidx display helper: desktop mode (DeX) is on when the stock
// configuration's UI mode type is "desk".
package androidx.core.util;

import android.content.Context;
import android.content.res.Configuration;

public final class SeslDisplayUtils {
    private SeslDisplayUtils() {
    }

    public static boolean isDexEnabled(Context context) {
        int type = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        return type == Configuration.UI_MODE_TYPE_DESK;
    }
}
