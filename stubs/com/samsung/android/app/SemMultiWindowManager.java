// Stand-in for the vendor's multi-window manager, which lets a caller switch multi-window off
// system-wide under a key. Stock Android has no such switch; this one keeps the state per key.
package com.samsung.android.app;

import java.util.concurrent.ConcurrentHashMap;

public class SemMultiWindowManager {
    private static final ConcurrentHashMap<String, Boolean> ENABLED = new ConcurrentHashMap<>();

    public void setMultiWindowEnabled(String key, boolean enabled) {
        ENABLED.put(key, enabled);
    }
}
