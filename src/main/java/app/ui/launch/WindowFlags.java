package app.ui.launch;

import android.view.Window;
import android.view.WindowManager;

/**
 * Sets or clears extension flag 4 on a window. The changed attributes are applied by passing them
 * back to setAttributes.
 */
public abstract class WindowFlags {

    public static final void addExtensionFlag(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.semAddExtensionFlags(4);
        window.setAttributes(lp);
    }

    public static final void clearExtensionFlag(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.semClearExtensionFlags(4);
        window.setAttributes(lp);
    }

}
