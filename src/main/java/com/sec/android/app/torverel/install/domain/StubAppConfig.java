/*
 * Holds the stub apps found installed on the device, keyed by integer indexes in discovery order,
 * with each app's size and result code, plus the download records and signatures gathered for
 * them. The constructor builds the map once from a static table of package and app-name pairs,
 * keeping only packages that exist. Callers then address apps by index: getIndexByID turns a
 * package ID into its index, the setters fill in size and result code, and the query methods scan
 * the whole map. Most index-based accessors tolerate an unknown index by returning a default or
 * doing nothing.
 */
package com.sec.android.app.torverel.install.domain;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.common.keybox.ApplicationBox;
import com.sec.android.app.torverel.common.utils.AppUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.PackageManagerUtils;
import com.sec.android.app.torverel.install.data.DownloadInfo;
import com.sec.garririo.utils.KidsLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class StubAppConfig implements Serializable {
    private static final String TAG = StubAppConfig.class.getSimpleName();
    private static final int PKG_NAME = 0;
    private static final int APP_NAME = 1;
    private static final int INVALID_INDEX = -1;

    /**
     * LinkedHashMap keeps insertion order, so iteration and getIndexByID's first match follow the
     * order of the static table.
     */
    private Map<Integer, StubApp> mStubAppsMap = new LinkedHashMap<>(); // value : StubApp
    private List<DownloadInfo> mDownloadAppList = new ArrayList<>();
    private Set<String> mSignatureSet = new HashSet<>();
    /**
     * Stays -1 until setUnavailableAppIndex is called; getUnavailableAppID then gets "" from
     * getAppID and returns "".
     */
    private int mUnavailableAppIndex = INVALID_INDEX;

    /**
     * Next index to hand out; it only advances when an entry is put, so indexes stay contiguous
     * from 0. For example, with three table rows where the middle package is not installed, the
     * other two get 0 and 1.
     */
    private int mStubAppIndex = 0;

    public StubAppConfig(Context context) {
        setStubAppList(context, false);
    }

    public StubAppConfig(Context context, boolean isGPResponseUpdated) {
        setStubAppList(context, isGPResponseUpdated);
    }

    private void setStubAppList(Context context, boolean isGPResponseUpdated) {
        // Each table row is an array with the package name at PKG_NAME (0) and the app name at
        // APP_NAME (1).
        Arrays.asList(ApplicationBox.UPDATABLE_PACKAGE_APP_NAME).stream()
                .filter(pkgAppInfo -> PackageManagerUtils.isPackageExist(context, pkgAppInfo[PKG_NAME]))
                .forEach(installedAppInfo -> {
                    // With an updated GP response, this package is listed only if TorveRel
                    // installed it. Its deletion for reinstall is requested after it is put in the
                    // map. Otherwise it is left out entirely.
                    if ("com.sec.kidsplat.phone".equals(installedAppInfo[PKG_NAME]) && isGPResponseUpdated && AppUtils.isNotMyPhoneForPOS(context)) {
                        if (AppUtils.isPackageInstalledByTorveRel(context, "com.sec.kidsplat.phone")) {
                            mStubAppsMap.put(mStubAppIndex++, new StubApp(installedAppInfo[PKG_NAME], installedAppInfo[APP_NAME]));
                            IntentUtils.deletePackageForReinstall(context, "com.sec.kidsplat.phone");
                        }
                    } else {
                        mStubAppsMap.put(mStubAppIndex++, new StubApp(installedAppInfo[PKG_NAME], installedAppInfo[APP_NAME]));
                    }
                });
    }

    public void addDownloadInfo(DownloadInfo downloadInfo) {
        KidsLog.i(TAG, "Added DownloadInfo id : " + downloadInfo.getID()
                + ", result : " + downloadInfo.getResult()
                + ", downloadUri : " + downloadInfo.getDownloadURI()
                + ", contentSize : " + downloadInfo.getContentSize());
        mDownloadAppList.add(downloadInfo);
    }

    public boolean containsResultCode(int searchCode) {
        // Scans every entry, so the result is true if at least one app currently holds searchCode.
        return mStubAppsMap.entrySet().stream().anyMatch(entry -> searchCode == entry.getValue().getResultCode());
    }

    public int getAppCount() {
        return mStubAppsMap.size();
    }

    public String getAppID(int index) {
        // An unknown index, including INVALID_INDEX, yields "" rather than throwing;
        // getUnavailableAppID relies on this.
        if (mStubAppsMap.get(index) == null) {
            return "";
        }

        return mStubAppsMap.get(index).getAppID();
    }

    public String getAppName(int index) {
        // Has no null guard, so index must already be a key in the map.
        return mStubAppsMap.get(index).getAppName();
    }

    public double getAppSize(int index) {
        if (mStubAppsMap.get(index) != null) {
            return mStubAppsMap.get(index).getAppSize();
        }
        return 0;
    }

    public List<DownloadInfo> getDownloadAppList() {
        // Returns the live list, so changes made by callers are seen here too.
        return mDownloadAppList;
    }

    public int getIndexByID(@NonNull String appID) {
        // limit(1) keeps only the first match in insertion order; with no match the list is empty
        // and -1 is returned.
        List<Integer> stubAppID = mStubAppsMap.entrySet().stream()
                .filter(item -> appID.equals(item.getValue().getAppID()))
                .limit(1)
                .map(Map.Entry::getKey)
                .collect(Collectors.toList());
        return stubAppID == null || stubAppID.isEmpty() ? INVALID_INDEX : stubAppID.get(0);
    }

    public int getResultCode(int index) {
        if (mStubAppsMap.get(index) != null) {
            return mStubAppsMap.get(index).getResultCode();
        }
        // 0 for an unknown index, so isUpdateAvailableIndex is false for it.
        return 0;
    }

    public Set<String> getSignatureSet() {
        return mSignatureSet;
    }

    public double getTotalSizeOfUpdatableApps() {
        // Sums every entry regardless of result code, skipping sizes that are zero or negative.
        // For example, sizes 12.5, 0 and 3 give 15.5.
        double totalSize = 0;
        for (StubApp stubApp : mStubAppsMap.values()) {
            if (stubApp.getAppSize() > 0) {
                totalSize += stubApp.getAppSize();
            }
        }
        return totalSize;
    }

    public String getUnavailableAppID() {
        String appID = getAppID(mUnavailableAppIndex);
        // Keeps the text after the last dot, so "a.b.c" gives "c"; an ID without a dot comes back
        // whole, since lastIndexOf returns -1 and substring starts at 0.
        return appID.substring(appID.lastIndexOf(".") + 1);
    }

    public boolean hasUpdatableStubApps() {
        // Result code 2 is the same test isUpdateAvailableIndex applies to a single index.
        return mStubAppsMap.entrySet().stream().anyMatch(entry -> entry.getValue().getResultCode() == 2);
    }

    public boolean isUpdateAvailableIndex(int index) {
        return getResultCode(index) == 2;
    }

    public void setAppSize(int index, double contentSize) {
        // An unknown index is silently ignored, as in setResultCode.
        if (mStubAppsMap.get(index) != null) {
            mStubAppsMap.get(index).setAppSize(contentSize);
        }
    }

    public void setResultCode(int index, int resultCode) {
        if (mStubAppsMap.get(index) != null) {
            mStubAppsMap.get(index).setResultCode(resultCode);
        }
    }

    public void setSignature(String signature) {
        // Kept in a Set, so repeated signatures collapse to one entry.
        mSignatureSet.add(signature);
    }

    public void setUnavailableAppIndex(int index) {
        mUnavailableAppIndex = index;
    }
}
