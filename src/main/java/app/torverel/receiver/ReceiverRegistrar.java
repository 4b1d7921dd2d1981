/*
 * Builds one set of broadcast receivers over a shared AlbumStore and a dedicated HandlerThread,
 * then registers and unregisters them as a group. When the event delegation system service is
 * present, registerAll first asks it to turn package added and fully removed events into the app's
 * own package-changed broadcast. It then registers each receiver with its filter, permission and
 * thread through IntentHelper. unregisterAll undoes the same steps and quits the handler thread.
 * The expected order is the constructor, registerAll, then unregisterAll once, since a quit
 * HandlerThread cannot loop again.
 */
package app.torverel.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;

import com.samsung.android.sepunion.SemEventDelegationManager;
import com.sec.android.app.torverel.apps.ui.receiver.AppListChangedReceiver;
import com.sec.android.app.torverel.apps.ui.receiver.AppsChangePrefReceiver;
import com.sec.android.app.torverel.apps.ui.receiver.AppsModeChangeReceiver;
import com.sec.android.app.torverel.apps.ui.receiver.KidsPhoneMainActivityEnableReceiver;
import com.sec.android.app.torverel.apps.ui.receiver.KidsPhonePermissionChangeReceiver;
import com.sec.android.app.torverel.apps.ui.receiver.MultiDownloadStateReceiver;
import com.sec.android.app.torverel.apps.ui.receiver.PackageChangedReceiver;
import com.sec.android.app.torverel.apps.ui.receiver.ShareAllowedAppReceiver;
import com.sec.android.app.torverel.broadcastreceiver.PlayTimeReceiver;

import app.album.AlbumStore;
import app.bitmap.IntentHelper;
import app.ui.metrics.LazyResult;
import kotlin.Unit;

public final class ReceiverRegistrar {
    /**
     * Null until registerAll runs, and null again after unregisterAll or when the service is
     * unavailable.
     */
    public SemEventDelegationManager delegationManager;
    public final Context context;
    /**
     * Started in the constructor; its looper runs the app list receiver and every registration
     * made with flag 4.
     */
    public final HandlerThread handlerThread;
    public final AppsModeChangeReceiver modeChangeReceiver;
    public final AppsChangePrefReceiver prefChangeReceiver;
    public final PackageChangedReceiver packageChangedReceiver;
    public final KidsPhonePermissionChangeReceiver permissionChangeReceiver;
    public final KidsPhoneMainActivityEnableReceiver mainActivityEnableReceiver;
    public final PlayTimeReceiver playTimeReceiver;
    public final ShareAllowedAppReceiver shareAllowedAppReceiver;
    public final MultiDownloadStateReceiver multiDownloadReceiver;
    public final AppListChangedReceiver appListChangedReceiver;

    public ReceiverRegistrar(AlbumStore albumStore, Context context) {

        // The mode, preference and package receivers share the given AlbumStore; the others take
        // no arguments.
        AppsModeChangeReceiver appsModeChangeReceiver = new AppsModeChangeReceiver(albumStore);
        AppsChangePrefReceiver appsChangePrefReceiver = new AppsChangePrefReceiver(albumStore);
        PackageChangedReceiver packageChangedReceiver = new PackageChangedReceiver(albumStore);
        KidsPhonePermissionChangeReceiver kidsPhonePermissionChangeReceiver = new KidsPhonePermissionChangeReceiver();
        KidsPhoneMainActivityEnableReceiver kidsPhoneMainActivityEnableReceiver = new KidsPhoneMainActivityEnableReceiver();
        PlayTimeReceiver playTimeReceiver = new PlayTimeReceiver();
        ShareAllowedAppReceiver shareAllowedAppReceiver = new ShareAllowedAppReceiver();
        MultiDownloadStateReceiver multiDownloadStateReceiver = new MultiDownloadStateReceiver();

        this.context = context;
        this.modeChangeReceiver = appsModeChangeReceiver;
        this.prefChangeReceiver = appsChangePrefReceiver;
        this.packageChangedReceiver = packageChangedReceiver;
        this.permissionChangeReceiver = kidsPhonePermissionChangeReceiver;
        this.mainActivityEnableReceiver = kidsPhoneMainActivityEnableReceiver;
        this.playTimeReceiver = playTimeReceiver;
        this.shareAllowedAppReceiver = shareAllowedAppReceiver;
        this.multiDownloadReceiver = multiDownloadStateReceiver;

        // Starting the thread and building the handler happen under the class-wide lock, so
        // concurrent constructions run this step one at a time. getLooper waits until the started
        // thread has prepared its looper, so the handler is never built on a null looper.
        synchronized (ReceiverRegistrar.class){
            HandlerThread handlerThread = new HandlerThread("a");
            handlerThread.start();
            this.handlerThread = handlerThread;
            Handler handler = new Handler(handlerThread.getLooper());
            this.appListChangedReceiver = new AppListChangedReceiver(handler, albumStore);
        }

    }

    /**
     * Type 1 matches the platform's package added and fully removed broadcasts; any other value
     * matches only the app's own package-changed action. Both filters require a package: data URI,
     * so an intent without one does not match.
     */
    public static IntentFilter createFilter(int type) {
        IntentFilter intentFilter = new IntentFilter();
        if (1 == type) {
            intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
            intentFilter.addAction("android.intent.action.PACKAGE_FULLY_REMOVED");
        } else {
            intentFilter.addAction("com.sec.android.app.torverel.ACTION_PACKAGE_CHANGED");
        }
        intentFilter.addDataScheme("package");
        return intentFilter;
    }

    // Flag 2 drops the permission, flag 4 dispatches on the handler thread.
    public static void registerReceiver(ReceiverRegistrar manager, BroadcastReceiver receiver, IntentFilter filter, String permission, int flags) {
        // Example: flags 12 has bit 4 set and bit 2 clear, so the permission is kept and delivery
        // goes to a handler on the shared thread. Flags 10 drops the permission and passes a null
        // handler.
        String permission2 = (flags & 2) != 0 ? null : permission;
        // Each call with bit 4 makes a new Handler, but all of them share one looper, so these
        // receivers run one at a time on that thread.
        Handler handler = (flags & 4) != 0 ? new Handler(manager.handlerThread.getLooper()) : null;
        IntentHelper.registerReceiver2(manager.context, receiver, filter, permission2, handler, true);
    }

    public final void registerAll() {
        Context context = this.context;
        Object delegationManager;
        // The service may be absent or of another type; then delegation is skipped and the rest
        // still registers.
        Object systemService = context.getSystemService("semeventdelegator");
        if (systemService instanceof SemEventDelegationManager) {
            delegationManager = (SemEventDelegationManager) systemService;
        } else
            delegationManager = null;

        this.delegationManager = (SemEventDelegationManager) delegationManager;

        if (this.delegationManager != null){
            try {
                SemEventDelegationManager semEventDelegationManager = this.delegationManager;
                IntentFilter intentFilter = createFilter(1);
                // The explicit package limits the delegated broadcast to that package, where
                // packageChangedReceiver listens for this action through createFilter(2).
                Intent intent = new Intent("com.sec.android.app.torverel.ACTION_PACKAGE_CHANGED").setPackage("com.sec.android.app.torverel");
                PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intent, 167772160);
                semEventDelegationManager.registerPendingIntent(intentFilter, broadcast, 0,null);
            } catch (NoSuchMethodError e) {
                app.logging.LogHelper.logWarning("registerPendingIntent. ", e.getMessage(), "a");
            } catch (Exception e2) {
                app.logging.LogHelper.logWarning("registerPendingIntent. ", e2.getMessage(), "a");
            }
        }

        IntentFilter filter = new IntentFilter("com.sec.android.app.torverel.action.KIDS_HOME_MODE_CHANGE");
        // Flags 12 keep the permission and deliver on the handler thread.
        registerReceiver(this, modeChangeReceiver, filter, "com.samsung.torverel.broadcast.KIDS_HOME_MODE_CHANGE_PERMISSION", 12);
        IntentFilter createFilter = createFilter(2);
        // Flags 14 deliver on the handler thread with no permission; this filter receives the
        // delegated package-changed broadcast.
        registerReceiver(this, this.packageChangedReceiver, createFilter, null, 14);
        IntentFilter filter2 = new IntentFilter("com.sec.kidsplat.phone.intent.action.ALL_PERMISSION_GRANTED");
        registerReceiver(this, this.permissionChangeReceiver, filter2, "com.samsung.torverel.PARENTALCONTROL_PERMISSION_FROM_3RDPARTY", 12);
        IntentFilter filter3 = new IntentFilter("com.sec.kidsplat.phone.intent.action.REFRESH_KIDS_PHONE_IN_APPS");
        // Flags 8 keep the permission and pass a null handler.
        registerReceiver(this, this.mainActivityEnableReceiver, filter3, "com.samsung.torverel.PARENTALCONTROL_PERMISSION_FROM_3RDPARTY", 8);
        IntentFilter filter4 = new IntentFilter("com.sec.android.app.torverel.APP_LIST_CHANGE");
        // Local receivers go through a separate IntentHelper path and take no permission or flags.
        IntentHelper.registerLocalReceiver(context, this.appListChangedReceiver, filter4);
        IntentFilter filter5 = new IntentFilter("android.intent.action.PREF_CHANGE");
        IntentHelper.registerLocalReceiver(context, this.prefChangeReceiver, filter5);

        IntentFilter filter6 = new IntentFilter();
        filter6.addAction("android.intent.action.ACTION_SHUTDOWN");
        filter6.addAction("android.intent.action.SCREEN_OFF");
        filter6.addAction("android.intent.action.SCREEN_ON");
        filter6.addAction("android.intent.action.USER_PRESENT");
        // playTimeReceiver is registered twice: here for screen and shutdown events with no
        // permission and a null handler, and below for alarm actions with a permission.
        registerReceiver(this, this.playTimeReceiver, filter6, null, 10);

        IntentFilter filter7 = new IntentFilter();
        filter7.addAction("com.sec.kidsplat.parentalcontrol.intent.action.EXPIRED_ALARM");
        filter7.addAction("com.sec.kidsplat.parentalcontrol.intent.action.PLAYTIME_ALARM");
        filter7.addAction("com.sec.kidsplat.parentalcontrol.intent.action.BED_TIME_EXPIRED");
        filter7.addAction("com.sec.kidsplat.parentalcontrol.intent.action.BED_TIME_REMINDER");
        IntentHelper.registerReceiver2(this.context, this.playTimeReceiver, filter7,
                "com.samsung.torverel.PARENTALCONTROL_PERMISSION", null, false);

        IntentFilter shareAllowedAppFilter = new IntentFilter("com.sec.android.app.torverel.action.SHARE_ALLOWED_APP");
        registerReceiver(this, this.shareAllowedAppReceiver, shareAllowedAppFilter, "com.samsung.torverel.broadcast.DEFAULT_HOME_CHANGE_PERMISSION", 8);

        IntentFilter multiDownloadStateFilter = new IntentFilter("com.sec.android.app.samsungapps.DOWNLOAD_STATE");
        // Flags 10 pass no permission and a null handler.
        registerReceiver(this, multiDownloadReceiver, multiDownloadStateFilter, null, 10);
    }

    public final void unregisterReceiver(BroadcastReceiver receiver) {
        // Uses the constructor's context, the same one that registration used.
        IntentHelper.unregisterReceiver2(this.context, receiver);
    }

    public final void unregisterAll() {

        Context context = this.context;
        Object result;
        try {
            // Rebuilds the same filter and PendingIntent as registerAll, so the service can match
            // the earlier registration.
            SemEventDelegationManager semEventDelegationManager = this.delegationManager;
            if (semEventDelegationManager != null) {
                IntentFilter intentFilter = createFilter(1);
                Intent intent = new Intent("com.sec.android.app.torverel.ACTION_PACKAGE_CHANGED").setPackage("com.sec.android.app.torverel");
                PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intent, 167772160);
                semEventDelegationManager.unregisterPendingIntent(intentFilter, broadcast);
                result = Unit.INSTANCE;
            } else {
                result = null;
            }
        } catch (Throwable e) {
            result = com.bumptech.glide.c.o(e);
        }
        // A failure from the service is logged, not rethrown, and the remaining receivers are
        // still unregistered.
        Throwable th = LazyResult.exceptionOrNull(result);
        if (th != null) {
            app.logging.LogHelper.logWarning("unregisterPendingIntent. ", th.getMessage(), "a");
        }
        // Cleared so that a later unregisterAll skips the service call.
        this.delegationManager = null;
        unregisterReceiver(this.modeChangeReceiver);
        unregisterReceiver(this.packageChangedReceiver);
        unregisterReceiver(this.permissionChangeReceiver);
        unregisterReceiver(this.mainActivityEnableReceiver);
        unregisterReceiver(this.shareAllowedAppReceiver);
        unregisterReceiver(this.multiDownloadReceiver);
        unregisterReceiver(this.playTimeReceiver);
        IntentHelper.unregisterLocalReceiver(context, this.appListChangedReceiver);
        IntentHelper.unregisterLocalReceiver(context, this.prefChangeReceiver);
        // Quitting the looper ends delivery on the handler thread. Any handler built on it
        // afterwards, such as by another registerAll, can no longer process messages.
        this.handlerThread.quit();

    }

}
