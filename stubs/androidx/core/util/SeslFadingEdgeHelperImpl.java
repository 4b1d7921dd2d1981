// Stand-in for the vendor's androidx fading-edge helper; only its window-insets hook, which leaves
// the insets as they are (stock Android draws no vendor fading edge).
package androidx.core.util;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

public class SeslFadingEdgeHelperImpl {
    public static WindowInsetsCompat a(SeslFadingEdgeHelperImpl helper, View view, WindowInsetsCompat insets) {
        return insets;
    }
}
