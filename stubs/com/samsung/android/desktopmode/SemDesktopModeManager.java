// Stand-in for the vendor's desktop-mode (DeX) manager. Stock Android has no such system service,
// so getSystemService(SemDesktopModeManager.class) gives null; a manager made here reports DeX off.
package com.samsung.android.desktopmode;

public class SemDesktopModeManager {
    public DesktopModeState getDesktopModeState() {
        return new DesktopModeState(DesktopModeState.DISABLED);
    }

    public static class DesktopModeState {
        public static final int DISABLED = 2;

        public final int enabled;

        public DesktopModeState(int enabled) {
            this.enabled = enabled;
        }
    }
}
