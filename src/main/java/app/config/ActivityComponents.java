/*
 * Gathers fixed component names, each a package plus a class, so callers can compare or target
 * them without repeating the strings. They cover activities in the app's own package, the home
 * launcher, the framework chooser, the kids apps and three broadcast receivers.
 */
package app.config;

import android.content.ComponentName;

import app.collections.CollectionUtil;

import java.util.List;

public abstract class ActivityComponents {
    public static final ComponentName launchActivity = new ComponentName("com.sec.android.app.torverel", "com.sec.android.app.torverel.start.ui.LaunchActivity");
    public static final ComponentName searchableActivity = new ComponentName("com.sec.android.app.torverel", "com.sec.android.app.torverel.start.ui.SearchableActivity");
    public static final ComponentName startActivity = new ComponentName("com.sec.android.app.torverel", "com.sec.android.app.torverel.start.ui.StartActivity");
    public static final ComponentName appsActivity = new ComponentName("com.sec.android.app.torverel", "com.sec.android.app.torverel.apps.ui.AppsActivity");
    /**
     * A home screen activity from a separate launcher package, not from the app's own package.
     */
    public static final ComponentName launcherActivity = new ComponentName("com.sec.android.app.launcher", "com.sec.android.app.launcher.activities.LauncherActivity");
    /**
     * Package "android" is the framework itself, and this is its app-chooser activity.
     */
    public static final ComponentName resolverActivity = new ComponentName("android", "com.android.internal.app.ResolverActivity");
    public static final ComponentName cameraActivity = new ComponentName("com.sec.kidsplat.camera", "com.sec.kidsplat.camera.controller.MainActivity");
    public static final ComponentName musicPlayerActivity = new ComponentName("com.sec.kidsplat.media.kidsmusic", "com.sec.kidsplat.media.kidsmusic.MusicPlayerActivity");
    public static final ComponentName drawingActivity = new ComponentName("com.sec.kidsplat.drawing", "com.sec.kidsplat.drawing.MainActivity");
    public static final ComponentName friendsGridActivity = new ComponentName("com.sec.kidsplat.phone", "com.sec.kidsplat.friendswidget.FriendsGridActivity");
    public static final ComponentName browserActivity = new ComponentName("com.sec.kidsplat.kidsbrowser", "com.sec.kidsplat.kidsbrowser.ui.activity.LauncherBrowserActivity");
    /**
     * Lives in the app's own package under its parental-control area, unlike the kids app entries
     * above it, which belong to separate packages.
     */
    public static final ComponentName dashboardActivity = new ComponentName("com.sec.android.app.torverel", "com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivity");
    public static final ComponentName kidsGalleryCameraActivity = new ComponentName("com.sec.kidsplat.kidsgallery", "com.sec.kidsplat.media.gallery.KidsGalleryCameraItemsActivity");
    /**
     * Three receivers, all in the app's own package, gathered in declaration order through
     * CollectionUtil.listOf.
     */
    public static final List<ComponentName> dataReceivers = CollectionUtil.listOf(new ComponentName[]{
            new ComponentName("com.sec.android.app.torverel", "com.sec.android.app.torverel.broadcastreceiver.MediaMountStateReceiver"),
            new ComponentName("com.sec.android.app.torverel", "com.sec.android.app.torverel.broadcastreceiver.SimStateReceiver"),
            new ComponentName("com.sec.android.app.torverel", "com.sec.android.app.torverel.playtime.receiver.DateChangedEventReceiver")
    });
    /** The kids phone's dialer, which its call service enables. */
    public static final ComponentName dialerActivity = new ComponentName("com.sec.kidsplat.phone", "com.sec.kidsplat.phone.controller.OutgoingActivity");
}
