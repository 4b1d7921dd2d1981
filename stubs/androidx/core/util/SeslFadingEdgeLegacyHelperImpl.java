// Stand-in for the vendor's androidx legacy fading-edge helper; only its window-insets hook, which
// leaves the insets as they are.
package androidx.core.util;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

public class SeslFadingEdgeLegacyHelperImpl {
    public static WindowInsetsCompat a(SeslFadingEdgeLegacyHelperImpl helper, View view, WindowInsetsCompat insets) {
        return insets;
    }
}
