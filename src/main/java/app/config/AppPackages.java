/*
 * Holds fixed package and activity name tables for the kids apps. It also looks up the voice-call
 * package name from the device's floating feature configuration.
 */
package app.config;

import app.kidsmode.util.KidsModeUtils;

import com.samsung.android.feature.SemFloatingFeature;

import app.ui.metrics.CountPair;
import app.ui.metrics.LazyValue;

import app.collections.CollectionUtils;

import app.icons.DataSupplier;

public abstract class AppPackages {

    /**
     * Four packages, led by the app's own package and the kids phone.
     */
    public static final String[] torveRelPackages = { "com.sec.android.app.torverel", "com.sec.kidsplat.phone", "com.samsung.android.app.telephonyui", "com.skt.prod.dialer" };
    public static final String[] systemUiPackages = { "com.sec.android.app.popupuireceiver", "com.android.systemui" };
    /**
     * Class names of recents screens and ad-related screens. Some entries are full class names and
     * some are package names.
     */
    public static final String[] blockedActivities = new String[]{ "com.android.systemui.recents.RecentsActivity",
            "com.android.launcher3.quickstep.RecentsActivity", "com.android.quickstep.RecentsActivity",
            "com.google.ads.AdActivity", "com.google.android.gms.ads.AdActivity", "com.prime31.GoogleIABProxyActivity",
            "com.prime31.FacebookProxyActivity", "com.admob.android.ads.AdView", "com.jirbo.adcolony",
            "com.jirbo.adcolony.AdColonyOverlay", "com.jirbo.adcolony.AdColonyFullscreen",
            "com.jirbo.adcolony.AdColonyBrowser", "com.amazon.device.ads.AdActivity", "com.sec.android.ad.AdActivity" };
    public static final LazyValue lazyPackages = KidsModeUtils.lazy(new DataSupplier(3));
    /**
     * Eleven rows, each pairing a package with a short key.
     */
    public static final String[][] kidsPackagePairs = new String[][] {
            { "com.sec.kidsplat.phone", "kidsphone" },
            { "com.sec.kidsplat.camera", "kidscamera" },
            { "com.sec.kidsplat.kidsgallery", "kidsgallery" },
            { "com.sec.kidsplat.media.kidsmusic", "kidsmusic" },
            { "com.sec.kidsplat.drawing", "drawing" },
            { "com.sec.android.app.kids3d", "kids3d" },
            { "com.sec.kidsplat.kidstalk", "kidstalk" },
            { "com.sec.kidsplat.kidsbcg", "kidsbcg" },
            { "com.sec.kidsplat.kidsbrowser", "kidsbrowser" },
            { "com.samsung.android.kidsinstaller", "installer" },
            { "com.sec.android.app.torverel", "torverel" }
    };
    /**
     * These are the first nine packages of kidsPackagePairs, without the installer and torverel
     * entries.
     */
    public static final String[] kidsPackages = new String[]{ "com.sec.kidsplat.phone", "com.sec.kidsplat.camera", "com.sec.kidsplat.kidsgallery",
            "com.sec.kidsplat.media.kidsmusic", "com.sec.kidsplat.drawing", "com.sec.android.app.kids3d",
            "com.sec.kidsplat.kidstalk", "com.sec.kidsplat.kidsbcg", "com.sec.kidsplat.kidsbrowser" };
    /**
     * Four of the kids packages plus the artheater package, which is in neither list above.
     */
    public static final String[] artTheaterPackages = new String[]{ "com.sec.kidsplat.camera", "com.sec.kidsplat.kidsgallery", "com.sec.kidsplat.media.kidsmusic",
            "com.sec.kidsplat.drawing", "com.sec.kidsplat.artheater" };
    /**
     * Eight entries keyed by package, covering every kidsPackages entry except kidsbcg. The map is
     * typed only as Object, so callers must cast it.
     */
    public static final Object limitsByPackage = CollectionUtils.mapOf(new CountPair[]{
            new CountPair("com.sec.kidsplat.phone", 8000000L),
            new CountPair("com.sec.kidsplat.camera", 40000000L),
            new CountPair("com.sec.kidsplat.kidsgallery", 6000000L),
            new CountPair("com.sec.kidsplat.media.kidsmusic", 30000000L),
            new CountPair("com.sec.kidsplat.drawing", 85000000L),
            new CountPair("com.sec.android.app.kids3d", 100000000L),
            new CountPair("com.sec.kidsplat.kidstalk", 20000000L),
            new CountPair("com.sec.kidsplat.kidsbrowser", 46000000L)
    });

    public static String getVoiceCallPackageName() {
        // This key names the in-call UI package in the device's floating feature configuration.
        String string = SemFloatingFeature.getInstance().getString("SEC_FLOATING_FEATURE_VOICECALL_CONFIG_INCALLUI_PACKAGE_NAME");
        if (string != null) {
            return string;
        }

        // An absent key gives an empty string, so callers never receive null.
        return "";
    }
}
