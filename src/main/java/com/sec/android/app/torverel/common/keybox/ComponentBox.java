package com.sec.android.app.torverel.common.keybox;

import android.content.ComponentName;

/**
 * The components that TorveRel switches, starts or compares against.
 */
public class ComponentBox {
    /** The home screen. */
    public static final ComponentName KidsAppsMode = new ComponentName("com.sec.android.app.torverel",
            "com.sec.android.app.torverel.apps.ui.AppsActivity");
    public static final ComponentName KidsStartMode = new ComponentName("com.sec.android.app.torverel",
            "com.sec.android.app.torverel.start.ui.StartActivity");
    /** The app icon in the device launcher. */
    public static final ComponentName KidsLaunchMode = new ComponentName("com.sec.android.app.torverel",
            "com.sec.android.app.torverel.start.ui.LaunchActivity");
    public static final ComponentName KidsSearchableMode = new ComponentName("com.sec.android.app.torverel",
            "com.sec.android.app.torverel.start.ui.SearchableActivity");
    /** The stock home that the device goes back to. */
    public static final ComponentName SEHomeMode = new ComponentName(ApplicationBox.PKG_TW_LAUNCHER,
            "com.sec.android.app.launcher.activities.LauncherActivity");
    /** The chooser that stands as home while no home is chosen. */
    public static final ComponentName ResolverMode = new ComponentName("android",
            "com.android.internal.app.ResolverActivity");
    public static final ComponentName Browser = new ComponentName("com.sec.kidsplat.kidsbrowser",
            "com.sec.kidsplat.kidsbrowser.ui.activity.LauncherBrowserActivity");
    /** The kids phone's dialer, which its call service enables. */
    public static final ComponentName Phone = new ComponentName("com.sec.kidsplat.phone",
            "com.sec.kidsplat.phone.controller.OutgoingActivity");

    private ComponentBox() {
    }
}
