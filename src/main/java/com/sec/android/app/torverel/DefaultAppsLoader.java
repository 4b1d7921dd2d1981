/*
 * Picks one app for a swipe-right launch from the device's country code and publishes it in the
 * static SWIPE_RIGHT_TO_LAUNCH_APP holder, which SWIPE_RIGHT_TO_LAUNCH_APP_LOCK guards. Callers
 * get the singleton from getInstance and call initializeApps. That first runs
 * loadDataFromResource, which matches the code against four resource lists and fills or hides the
 * holder, and then builds the holder's ComponentName. isVisible reads the holder's flag and
 * expects initializeApps to have run first so the holder is not null.
 */
package com.sec.android.app.torverel;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.sec.kidsplat.installer.InstallerUtilities;
import com.sec.garririo.utils.KidsLog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class DefaultAppsLoader {
    private static final int KIDSWORLD_APP = 4;
    private final String TAG = "TorveRel." + DefaultAppsLoader.class.getSimpleName();
    private static final int NO_CONTENT_PAGE = 0;
    private static final int LEGO_APP = 1;
    private static final int LEGO_LIMITED_APP = 2;
    private static final int PBS_APP = 3;
    /**
     * Set on each load from InstallerUtilities and compared case-insensitively against the list
     * entries.
     */
    private String mCountryISOCode;
    private static DefaultAppsLoader mInstance = null;
    /**
     * Static and shared across threads; read and write it only while holding the lock below.
     */
    public static AppHolder SWIPE_RIGHT_TO_LAUNCH_APP;
    public static final ReentrantLock SWIPE_RIGHT_TO_LAUNCH_APP_LOCK = new ReentrantLock();
    private static Context mContext;
    /**
     * Filled by checkDefaultContentPage from the matched list's first entry, then copied into the
     * holder by loadDataFromResource.
     */
    private String mPackageName = null;
    private String mClassName = null;

    private DefaultAppsLoader(Context context) {
        mContext = context;
    }

    // The first entry of each list holds the component, the rest are country codes.
    private int checkDefaultContentPage(Resources res) {
        // A null Resources skips every list and yields NO_CONTENT_PAGE.
        if (res != null) {
            List<String> legoApkList = Arrays.asList(res.getStringArray(R.array.lego_list));
            List<String> limitedlegoApkList = Arrays.asList(res.getStringArray(R.array.limitedlego_list));
            List<String> pbsApkList = Arrays.asList(res.getStringArray(R.array.pbs_list));
            List<String> kidsworldApkList = Arrays.asList(res.getStringArray(R.array.kidsworld_list));

            // The lists are tried in the order lego, limited lego, pbs, kids world, and the first
            // match wins, so a code found in two lists gets the earlier one; the loop starts at
            // index 0, so the component entry is compared too. Example: with a first entry of
            // "p.q.Main/p.q", a match sets mClassName to "p.q.Main" and mPackageName to "p.q".
            for (int i = 0; i < legoApkList.size(); i++) {
                if (legoApkList.get(i).equalsIgnoreCase(mCountryISOCode)) {
                    mClassName = legoApkList.get(0).split("/")[0];
                    mPackageName = legoApkList.get(0).split("/")[1];
                    return LEGO_APP;
                }
            }

            for (int i = 0; i < limitedlegoApkList.size(); i++) {
                if (limitedlegoApkList.get(i).equalsIgnoreCase(mCountryISOCode)) {
                    mClassName = limitedlegoApkList.get(0).split("/")[0];
                    mPackageName = limitedlegoApkList.get(0).split("/")[1];
                    return LEGO_LIMITED_APP;
                }
            }

            for (int i = 0; i < pbsApkList.size(); i++) {
                if (pbsApkList.get(i).equalsIgnoreCase(mCountryISOCode)) {
                    mClassName = pbsApkList.get(0).split("/")[0];
                    mPackageName = pbsApkList.get(0).split("/")[1];
                    return PBS_APP;
                }
            }

            for (int i = 0; i < kidsworldApkList.size(); i++) {
                if (kidsworldApkList.get(i).equalsIgnoreCase(mCountryISOCode)) {
                    mClassName = kidsworldApkList.get(0).split("/")[0];
                    mPackageName = kidsworldApkList.get(0).split("/")[1];
                    return KIDSWORLD_APP;
                }
            }
        }

        return NO_CONTENT_PAGE;
    }

    synchronized public static DefaultAppsLoader getInstance(Context context) {
        // The static context is replaced on every call, even when the instance already exists, so
        // resources are read through the latest caller's context.
        mContext = context;
        if (mInstance == null) {
            mInstance = new DefaultAppsLoader(context);
        }
        return mInstance;
    }

    private void loadDataFromResource() {
        String countryCode = null;
        mCountryISOCode = InstallerUtilities.getCountryISOCode();
        KidsLog.i(TAG, "Country ISO code: " + mCountryISOCode);

        int contentPage = checkDefaultContentPage(mContext.getResources());

        // countryCode stays null unless one of the lists matched, and the branch below depends on
        // it.
        if (contentPage != NO_CONTENT_PAGE) {
            countryCode = mCountryISOCode;
        }

        SWIPE_RIGHT_TO_LAUNCH_APP_LOCK.lock();
        try {
            // A match always installs a new visible holder. Without a match, a holder that is
            // already visible and has a non-empty country code is kept; any other holder is
            // replaced by an invisible one with no package, class or country.
            if (countryCode != null) {
                AppHolder app = new AppHolder();
                app.packageName = mPackageName;
                app.className = mClassName;
                app.visibility = true;
                app.countryCode = countryCode;
                SWIPE_RIGHT_TO_LAUNCH_APP = app;
            } else if (SWIPE_RIGHT_TO_LAUNCH_APP == null ||
                    !SWIPE_RIGHT_TO_LAUNCH_APP.visibility ||
                    TextUtils.isEmpty(SWIPE_RIGHT_TO_LAUNCH_APP.countryCode)) {
                AppHolder app = new AppHolder();
                app.visibility = false;
                SWIPE_RIGHT_TO_LAUNCH_APP = app;
            }
        } finally {
            SWIPE_RIGHT_TO_LAUNCH_APP_LOCK.unlock();
        }
    }

    public void initializeApps() {
        // After loadDataFromResource the holder is non-null, because it was either just set or
        // kept only when it was already non-null.
        loadDataFromResource();
        SWIPE_RIGHT_TO_LAUNCH_APP_LOCK.lock();
        try {
            if (SWIPE_RIGHT_TO_LAUNCH_APP.visibility) {
                // A visible holder gets its component rebuilt from the stored package and class
                // names, and a hidden one has its component cleared.
                SWIPE_RIGHT_TO_LAUNCH_APP.component = new ComponentName(SWIPE_RIGHT_TO_LAUNCH_APP.packageName,
                        SWIPE_RIGHT_TO_LAUNCH_APP.className);
            } else {
                SWIPE_RIGHT_TO_LAUNCH_APP.component = null;
            }
        } finally {
            SWIPE_RIGHT_TO_LAUNCH_APP_LOCK.unlock();
        }
    }

    public boolean isVisible() {
        boolean isVisible;
        SWIPE_RIGHT_TO_LAUNCH_APP_LOCK.lock();
        // The read happens under the lock, so a concurrent load cannot swap the holder partway
        // through.
        isVisible = SWIPE_RIGHT_TO_LAUNCH_APP.visibility;
        SWIPE_RIGHT_TO_LAUNCH_APP_LOCK.unlock();
        return isVisible;
    }

    /**
     * Plain data for the chosen app: countryCode is set only when a list matched, and component is
     * set only by initializeApps.
     */
    static public class AppHolder {
        public String countryCode;
        public String packageName;
        public String className;
        public boolean visibility;
        public ComponentName component;
    }
}
