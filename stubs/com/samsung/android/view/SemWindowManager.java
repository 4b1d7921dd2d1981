// Stand-in for the vendor's window manager, which lets an activity claim system keys (Home, Back,
// ...). Stock Android has no such claim; this one keeps the claims in this process, so that what
// was requested reads back as requested.
package com.samsung.android.view;

import android.content.ComponentName;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class SemWindowManager {
    private static final SemWindowManager INSTANCE = new SemWindowManager();

    private final Map<Integer, Set<ComponentName>> requests = new HashMap<>();

    private SemWindowManager() {
    }

    public static SemWindowManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean requestSystemKeyEvent(int keyCode, ComponentName component, boolean request) {
        Set<ComponentName> components = requests.get(keyCode);
        if (components == null) {
            components = new HashSet<>();
            requests.put(keyCode, components);
        }
        return request ? components.add(component) : components.remove(component);
    }

    public synchronized boolean isSystemKeyEventRequested(int keyCode, ComponentName component) {
        Set<ComponentName> components = requests.get(keyCode);
        return components != null && components.contains(component);
    }

    public void getInitialDisplaySize(Point outSize) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        outSize.set(metrics.widthPixels, metrics.heightPixels);
    }
}
