/*
 * Adds or clears extension flag 4 on a window. Each method edits the window's layout params and
 * passes them back through setAttributes, because changes to those params take effect only when
 * they are set on the window again.
 */
package app.ui.launch;

import android.view.Window;
import android.view.WindowManager;
import com.samsung.android.compat.SemView;

public abstract class WindowFlags {

    public static final void addExtensionFlag(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        SemView.semAddExtensionFlags(lp, 4);
        window.setAttributes(lp);
    }

    public static final void clearExtensionFlag(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        SemView.semClearExtensionFlags(lp, 4);
        window.setAttributes(lp);
    }

}
