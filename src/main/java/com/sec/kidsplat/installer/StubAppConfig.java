/*
 * Builds the installer's picture of the companion apps it manages. getStubAppConfig creates a
 * Config, fills its package list from resource arrays and installed-package checks, then reads
 * three URLs from the bundled XML config. Config keeps several lists in parallel: package names,
 * app names, needs-update flags, sizes and availability states, so position i in every list
 * describes the same app. Callers find an app's position with getPackageIndex, then pass that
 * index to the get and set methods. The static helpers getComponentName and hasPackage query the
 * PackageManager and turn lookup failures into null or false.
 */
package com.sec.kidsplat.installer;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;

import com.sec.kidsplat.parentalcontrol.controller.manager.TutorialManager;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.SettingsUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import com.sec.kidsplat.parentalcontrol.R;

public class StubAppConfig {
    private static final String TAG = "StubAppConfig";
    private final static String TAG_ATTR_NAME = "name";
    private final static String TAG_ELEMENT_CHECK_APPSIZE_URL = "CheckAppSizeUrl";
    private final static String TAG_ELEMENT_CHECK_CTC_URL = "CheckCtcUrl";
    private final static String TAG_ELEMENT_DOWNLOAD_APP_URL = "DownloadAppUrl";
    private final static String TAG_ELEMENT_STUBAPK = "StubApk";

    /**
     * Resolves the activity that the package's launch intent points to. A package with no launch
     * intent yields a null intent, the call on it throws, and the catch returns null; any other
     * failure also ends in null.
     */
    public static ComponentName getComponentName(Context context, String packageName) {
        ComponentName retComp = null;
        PackageManager pm = context.getPackageManager();
        try {
            retComp = pm.getLaunchIntentForPackage(packageName).resolveActivity(pm);
        } catch (Exception e) {
            KidsLog.d(TAG, "Component Name not found" + packageName);
        }
        return retComp;
    }

    /**
     * Returns true when the PackageManager knows the package and false when it throws
     * NameNotFoundException. The ApplicationInfo itself is discarded, so the metadata flag does
     * not affect the result.
     */
    public static boolean hasPackage(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            KidsLog.d(TAG, "Package not found : " + packageName);
            return false;
        }
        return true;
    }

    /**
     * Always returns a Config, even on failure: a parse or IO error is logged and the caller gets
     * whatever was filled before it, possibly only the package list. The parser is closed by
     * try-with-resources.
     */
    public Config getStubAppConfig(Context context) {
        Config stubConfig = new Config();
        try (
                XmlResourceParser parser = context.getResources().getXml(R.xml.config)) {
            if (parser != null) {
                // The package list is built before any XML is read, so it does not depend on the
                // file's content, and it is filled only when a parser was obtained.
                stubConfig.setPackageNameList(context);
                // Holds the name of the latest start tag. END_TAG leaves it unchanged, so TEXT
                // events are routed by whichever element opened most recently.
                String curTagName = null;
                for (int eventType = parser.next(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            curTagName = parser.getName();
                            if (TAG_ELEMENT_STUBAPK.equals(curTagName)) {
                                // Scans the attributes of the StubApk element up to the name attribute
                                int attrCnt = parser.getAttributeCount();
                                for (int i = 0; i < attrCnt; i++) {
                                    if (TAG_ATTR_NAME.equals(parser.getAttributeName(i))) {
                                        break;
                                    }
                                }
                            }
                            break;
                        // Text inside CheckAppSizeUrl, DownloadAppUrl or CheckCtcUrl goes to the
                        // matching URL field. A later text event for the same tag overwrites the
                        // earlier value.
                        case XmlPullParser.TEXT:
                            if (TAG_ELEMENT_CHECK_APPSIZE_URL.equals(curTagName)) {
                                stubConfig.setCheckSizeAppUrl(parser.getText());
                            } else if (TAG_ELEMENT_DOWNLOAD_APP_URL.equals(curTagName)) {
                                stubConfig.setDownloadUrl(parser.getText());
                            } else if (TAG_ELEMENT_CHECK_CTC_URL.equals(curTagName)) {
                                stubConfig.setCheckCtcUrl(parser.getText());
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            break;
                    }
                }
            } else {
                KidsLog.e(TAG, "Error parsing stub app config");
            }
        } catch (XmlPullParserException e) {
            KidsLog.e(TAG, "XmlPullParserException: " + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            KidsLog.e(TAG, "IOException: " + e.getMessage());
            e.printStackTrace();
        }
        return stubConfig;
    }

    /**
     * Mutable per-run state for the managed apps. packageNameList and appNameList grow through
     * addToPackageList. The other three lists get one entry per package at the end of
     * setPackageNameList, and their set methods only replace entries, so any index passed to them
     * must be below the count at that moment.
     */
    public static class Config {
        private String checkSizeAppUrl;
        private String downloadUrl;
        private String checkCtcUrl;
        private List packageNameList = new ArrayList();
        private List appNameList = new ArrayList();
        private List needToBeUpdatedAppList = new ArrayList();
        private List packageSizeList = new ArrayList();
        private List updateAvailable = new ArrayList();
        private String packageName;
        public boolean mIsUpdateMode = false;
        public boolean mIsNeedUpdateKidsMode = false;

        /**
         * Maps package name to signature string; filled by setSignature and read by getSignature,
         * which yields null for an unknown key.
         */
        private HashMap mSignatureMap = new HashMap();

        /**
         * Appends the installed apps from the update list, in array order, after whatever
         * setPackageNameList has already added. The two resource arrays are matched by position,
         * so the name array needs at least as many entries as the package array.
         */
        private void CheckStubAppsUpdate(Context context) {
            KidsLog.d("StubAppConfig", "CheckStubAppsUpdate() : check for updating stub apps");
            List pnList = new ArrayList();
            List anList = new ArrayList();

            pnList.addAll(Arrays.asList(context.getResources().getStringArray(R.array.app_update_pkg_list)));
            anList.addAll(Arrays.asList(context.getResources().getStringArray(R.array.app_update_name_list)));

            for (int i = 0; i < pnList.size(); i++) {
                KidsLog.d("StubAppConfig","Package : "+pnList.get(i));
                if (InstallerUtilities.isPackageExisted(context, (String) pnList.get(i))) {
                    addToPackageList((String) pnList.get(i), (String) anList.get(i));
                }
            }
        }

        /**
         * Appends to both lists together so that appNameList entry i always names packageNameList
         * entry i. Each call replaces the list with a copy before adding, and duplicates are not
         * filtered.
         */
        private void addToPackageList(String pkgName, String appName) {
            KidsLog.d("StubAppConfig", "addToPackageList(), add : " + pkgName);
            packageNameList = new ArrayList(packageNameList);
            packageNameList.add(pkgName);
            appNameList = new ArrayList(appNameList);
            appNameList.add(appName);
        }

        /**
         * Checks whether any app currently carries the given flag; for example, passing true
         * answers whether at least one app still needs updating.
         */
        public boolean containNeedToBeUpdatedAppList(boolean needToBeUpdated) {
            return needToBeUpdatedAppList.contains(needToBeUpdated);
        }

        /**
         * Checks whether any app's availability state equals the given value.
         */
        public boolean containUpdateAvailable(int i) {
            return updateAvailable.contains(i);
        }

        public int getAppCount() {
            return packageNameList.size();
        }

        /**
         * An index at or past the end logs and returns null instead of throwing.
         */
        public String getAppNameList(int index) {
            String str = null;
            if (index >= appNameList.size()) {
                KidsLog.d("StubAppConfig", "getAppNameList(), index is wrong");
            } else {
                str = (String) appNameList.get(index);
            }
            return str;
        }

        public String getCheckCtcUrl() {
            return checkCtcUrl;
        }

        public String getCheckSizeAppUrl() {
            return checkSizeAppUrl;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        /**
         * An out-of-range index returns false; the bound is checked against needToBeUpdatedAppList.
         */
        public boolean getNeedToBeUpdatedAppList(int index) {
            boolean  needToBeUpdated;
            if (index >= needToBeUpdatedAppList.size()) {
                KidsLog.d("StubAppConfig", "getNeedToBeUpdatedAppList(), index is wrong");
                needToBeUpdated = false;
            } else {
                // Unboxes the stored Boolean; entries exist only after setPackageNameList has
                // seeded the list.
                needToBeUpdated = (Boolean) needToBeUpdatedAppList.get(index);
            }
            return needToBeUpdated;
        }

        /**
         * Returns the first position of the package, or -1 when it is absent. That position is the
         * index for every other per-app list.
         */
        public int getPackageIndex(String packageName) {
            int i = packageNameList.indexOf(packageName);

            KidsLog.d("StubAppConfig", "getPackageIndex() : " +i);
            return i;
        }

        public String getPackageName() {
            return packageName;
        }

        /**
         * Uses the same bound handling as getAppNameList: an index past the end gives null.
         */
        public String getPackageNameList(int index) {
            String str = null;
            if (index >= packageNameList.size()) {
                KidsLog.d("StubAppConfig", "getPackageNameList(), index is wrong");
            } else {
                str = (String) packageNameList.get(index);
            }
            return str;
        }

        /**
         * Has no bounds check. The index must be below getPackageSizeListSize, and the stored
         * element is unboxed as a Double.
         */
        public double getPackageSizeList(int index) {
            return (Double) packageSizeList.get(index);
        }

        public int getPackageSizeListSize() {
            return packageSizeList.size();
        }

        public String getSignature(String app) {
            return (String) mSignatureMap.get(app);
        }

        public HashMap getSignatureMap() {
            return mSignatureMap;
        }

        /**
         * Finds the first app whose availability state is 0 and returns that app's position in the
         * app_orgname_list resource array. Returns -1 when no state is 0 or the package is not in
         * that array. Example: with states [1, 0, 1] the app at index 1 is taken, and if its
         * package is third in app_orgname_list the result is 2.
         */
        public int getUnavailablePackageIndex(Context context) {
            List originalPackageNameList;
            int index = -1;

            originalPackageNameList = Arrays.asList(context.getResources().getStringArray(R.array.app_orgname_list));

            if (updateAvailable.indexOf(0) >= 0  ) {
                index = originalPackageNameList.indexOf(getPackageNameList(updateAvailable.indexOf(0)));
            }

            KidsLog.d("StubAppConfig", "getUnavailablePackageIndex() : index : "+index);

            return index;
        }

        /**
         * Returns the position of the first app whose state equals i, or -1.
         */
        public int indexOfupdateAvailable(int i) {
            return updateAvailable.indexOf(i);
        }

        public void setCheckCtcUrl(String url) {
            checkCtcUrl = url;
        }

        public void setCheckSizeAppUrl(String url) {
            checkSizeAppUrl = url;
        }

        /**
         * Adds at most one app: the first content-page package whose name appears in the
         * component's string form and which is not installed. A null component does nothing. The
         * two content-page arrays are matched by position.
         */
        public void setContentPagePackageNameList(Context context, ComponentName componentName) {
            if (componentName != null) {
                KidsLog.d("StubAppConfig", "setContentPagePackageNameList()");
                String[] packageNameList = context.getResources().getStringArray(R.array.app_contentpage_package_list);
                String[] appNameList = context.getResources().getStringArray(R.array.app_contentpage_app_name_list);
                for (int i = 0; i < packageNameList.length; i++) {
                    if (componentName.toString().contains(packageNameList[i])
                            && !InstallerUtilities.isPackageExisted(context, packageNameList[i])) {
                        addToPackageList(packageNameList[i], appNameList[i]);
                        break;
                    }
                }
            }
        }

        public void setDownloadUrl(String url) {
            downloadUrl = url;
        }

        /**
         * Replaces an existing entry, so the index must already have been seeded by
         * setPackageNameList, otherwise set throws.
         */
        public void setNeedToBeUpdatedAppList(int index, boolean needToBe) {
            needToBeUpdatedAppList.set(index, needToBe);
        }

        public void setPackageName(String filteredPkgName) {
            packageName = filteredPkgName;
        }

        /**
         * Order matters: base apps first, then installed update apps, then torverel always last.
         * After that, every app gets needs-update true, size 0.0 and state 0. Each call appends
         * again, so getStubAppConfig runs it once on a fresh Config.
         */
        public void setPackageNameList(Context context) {
            KidsLog.d("StubAppConfig", "setPackageNameList()");
            // Once the tutorial has shown, the list comes from the allowed-package array, keeping
            // only installed packages. Otherwise a fixed set is used, with the store, phone and
            // world apps added only when the device supports them.
            if (TutorialManager.getInstance().hasShown()) {
                String[] allowedPackage = context.getResources().getStringArray(R.array.app_pkg_list);
                String[] allowedApp = context.getResources().getStringArray(R.array.app_name_list);
                KidsLog.d("StubAppConfig", "Update apps by PC");
                for (int i = 0; i < allowedPackage.length; i++) {
                    if (InstallerUtilities.isPackageExisted(context, allowedPackage[i])) {
                        addToPackageList(allowedPackage[i], allowedApp[i]);
                    }
                }
            } else {
                addToPackageList("com.sec.kidsplat.kidsgallery", "kidsgallery");
                addToPackageList("com.sec.kidsplat.camera", "kidscamera");
                if (InstallerUtilities.isSupportKidsStore(context)) {
                    addToPackageList("com.sec.android.app.kidsapps", "kidsstore");
                }
                Boolean isCallAvailable = SettingsUtils.isVoiceCapable(context);
                KidsLog.d("StubAppConfig", "isCallAvailable() : " + isCallAvailable);
                if (isCallAvailable) {
                    addToPackageList("com.sec.kidsplat.phone", "kidsphone");
                }
                if (InstallerUtilities.isSupportKidsWorld(context)) {
                    addToPackageList("com.bluepin.kidsworldkrinkidsmode", "kidsworldkrinkidsmode");
                }
            }
            CheckStubAppsUpdate(context);

            addToPackageList("com.sec.android.app.torverel",
                    "torverel");
            // Runs after torverel is added, so it is counted too. With two base apps and no
            // installed update apps, each of the three lists gets three entries.
            for(int i = 0; i < packageNameList.size(); i++) {
                needToBeUpdatedAppList.add(true);
                packageSizeList.add(0.0);
                updateAvailable.add(0);
            }
        }

        /**
         * Follows the same index rule as setNeedToBeUpdatedAppList.
         */
        public void setPackageSizeList(int i, double d) {
            packageSizeList.set(i, d);
        }

        public void setSignature(String key, String value) {
            mSignatureMap.put(key, value);
        }

        /**
         * Follows the same index rule as setNeedToBeUpdatedAppList. indexOfupdateAvailable and
         * getUnavailablePackageIndex treat the seeded value 0 as the state they search for.
         */
        public void setUpdateAvailable(int i, int i2) {
            updateAvailable.set(i, i2);
        }
    }
}
