/*
 * Abstract FrameLayout base that also takes on the coordinator behavior, blur and layout host
 * interfaces. Its only constructor passes a null Context to FrameLayout, and defaultValue is
 * always 0.
 */
package app.ui.blur;

import android.widget.FrameLayout;

import androidx.appcompat.oneui.common.BlurSupportable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import widget.LayoutHost;

public abstract class BlurFrameLayout extends FrameLayout implements CoordinatorLayout.AttachedBehavior, BlurSupportable, LayoutHost {
    public static final int defaultValue;

    static {
        defaultValue = 0;
    }

    protected BlurFrameLayout() {
        super(null);
    }
}
