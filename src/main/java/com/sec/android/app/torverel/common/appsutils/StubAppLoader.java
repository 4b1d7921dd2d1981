/*
 * Reads the stub app package lists once from the stub_apps XML resource into a lazily created
 * singleton, then turns them into a kid's default home layout. getDefaultAllowAppList drives the
 * work: getHotSeat lays out hotseat packages, then getStub and getHidable lay out default and
 * hidable packages, sharing one page/position counter so the grid runs on across both. Installed
 * apps are matched against a launcher activity query, and a listed package that is missing still
 * gets a model with an empty component name. When a custom layout is applied, the result is merged
 * through CustomParserUtils, with the hidable list used as the stub set.
 */
package com.sec.android.app.torverel.common.appsutils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.custom.utils.CustomNewHomeAppData;
import com.sec.android.app.torverel.common.custom.utils.CustomParserUtils;
import com.sec.android.app.torverel.common.utils.AppConstant;
import com.sec.android.app.torverel.common.utils.CustomUtils;
import com.sec.android.app.torverel.common.utils.PackageManagerUtils;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.domain.dto.custom.CustomHomeAppModel;
import com.sec.garririo.utils.KidsLog;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class StubAppLoader {
    private static final String TAG = StubAppLoader.class.getSimpleName();

    /**
     * Section names in stub_apps.xml; NAME marks an entry tag inside a section, and INVALID is the
     * parser state when the current tag is outside any recognised section.
     */
    public interface TAG_TYPE {
        String DEFAULT = "default";
        String HOTSEAT = "hotseat";
        String HIDABLE = "hidable";
        String NAME = "name";
        String INVALID = "invalid";
    }

    /**
     * Suffixes added to the hotseat tag so that tablets, and tablets without voice capability,
     * read their own hotseat section.
     */
    public interface POSTFIX {
        String TABLET = "_tablet";
        String WIFI = "_wifi";
    }

    /**
     * Filled once by loadStubAppXmlData in XML order; the getters hand out copies rather than
     * these lists.
     */
    private final List<String> mDefaultPackagesList;
    private final List<String> mHotSeatPackagesList;
    private final List<String> mHidablePackagesList;

    /**
     * The tag names the parser compares against, so they must be set in the constructor before
     * loadStubAppXmlData runs.
     */
    private final String mTagDefault;
    private final String mTagHotSeat;
    private final String mTagHidable;
    private final String mTagHidableDelta;

    /**
     * Holder idiom: the instance is built on the first getInstance call. If the constructor
     * throws, class initialisation fails, and later getInstance calls fail with
     * NoClassDefFoundError instead of retrying.
     */
    private static class InstanceHolder {
        private static final StubAppLoader sInstance = new StubAppLoader();
    }

    private StubAppLoader() {
        mDefaultPackagesList = new ArrayList<>();
        mHotSeatPackagesList = new ArrayList<>();
        mHidablePackagesList = new ArrayList<>();

        // AndroidDevice must already hold a context before the first getInstance call, because the
        // XML resource is read during construction.
        final Context context = AndroidDevice.getInstance().getContext();
        if (context == null) {
            throw new ExceptionInInitializerError("StubAppLoader not initiated!");
        }

        boolean isPhoneCapable = AndroidDevice.getInstance().isVoiceCapable();
        StringBuilder hotseat = new StringBuilder(TAG_TYPE.HOTSEAT);
        StringBuilder hidable = new StringBuilder(TAG_TYPE.HIDABLE);

        // Example: a tablet that is not voice capable reads the section hotseat_tablet_wifi, a
        // voice-capable tablet reads hotseat_tablet, and a phone reads plain hotseat.
        if (AndroidDevice.getInstance().isTablet()) {
            hotseat.append(POSTFIX.TABLET);
            if (!isPhoneCapable) {
                hotseat.append(POSTFIX.WIFI);
            }
        }

        mTagDefault = TAG_TYPE.DEFAULT;
        mTagHotSeat = hotseat.toString();
        mTagHidable = TAG_TYPE.HIDABLE;
        mTagHidableDelta = hidable.toString();

        // Parsing needs the tag fields above, so it runs after them; on devices without voice
        // capability the phone package is then dropped from the hidable and hotseat lists.
        loadStubAppXmlData(context);
        if (!isPhoneCapable) {
            removeDefaultPhoneApp();
        }
    }

    /**
     * Returns, in filterList order, the first launcher entry whose package matches each name.
     * Packages with no launcher activity are skipped, so the result can be shorter than filterList
     * and holds at most one entry per name.
     */
    private List<ResolveInfo> filterInstalledApp(
            final List<ResolveInfo> launcherApps, final List<String> filterList) {
        List<ResolveInfo> result = new ArrayList<>();
        filterList.stream().forEach(pkgName ->
                launcherApps.stream()
                        .filter(app -> pkgName.equals(app.activityInfo.packageName)).limit(1)
                        .forEach(result::add));
        return result;
    }

    /**
     * An empty custom list leaves the generated layout unchanged; otherwise the custom entries are
     * merged in through CustomNewHomeAppData.
     */
    private List<AppModel> getCustomAppliedAppList(int kidId, List<AppModel> apps, List<CustomHomeAppModel> customApps) {
        if (!customApps.isEmpty()) {
            return getNewCustomAppliedAppList(kidId, apps, customApps);
        } else {
            return apps;
        }
    }

    /**
     * Lays out hidable packages on the shared counter, where order[0] is the page and order[1] the
     * next position. Both are changed in place, so the caller sees where the layout ended. Each
     * listed name yields exactly one AppModel, using the component from getLaunchComponentName
     * when that is available.
     */
    private List<AppModel> getHidable(Context context,
                                      final List<ResolveInfo> launcherApps,
                                      final List<String> filterList,
                                      int kidId, int[] order) {
        List<AppModel> result = new ArrayList<>();

        List<ResolveInfo> hidableList = filterInstalledApp(launcherApps, filterList);
        boolean isFound;

        for (String pkgName : filterList) {
            isFound = false;
            for (int i = 0; i < hidableList.size(); ++i) {
                if (pkgName.equals(hidableList.get(i).activityInfo.packageName)) {
                    ComponentName launchComponentName =
                            PackageManagerUtils.getLaunchComponentName(context, hidableList.get(i));
                    if (launchComponentName != null) {
                        result.add(new AppModel(
                                kidId, pkgName, launchComponentName.flattenToString(),
                                order[0], order[1]++,
                                -1));
                        isFound = true;
                    }
                    // A match whose launch component is null still breaks out with isFound false,
                    // so the package falls through to the placeholder branch below.
                    break;
                }
            }

            AppModel hidableApp;

            // Placeholder for a listed package that is not launchable: the phone package, if
            // installed, points to its friends grid activity, and anything else gets an empty
            // component name but still takes a slot.
            if (!isFound) {
                if ("com.sec.kidsplat.phone".equals(pkgName)
                        && PackageManagerUtils.isPackageExist(context, "com.sec.kidsplat.phone")) {
                    hidableApp = new AppModel(
                            kidId, pkgName,
                            pkgName + "/com.sec.kidsplat.friendswidget.FriendsGridActivity",
                            order[0], order[1]++, -1);
                } else {
                    hidableApp = new AppModel(
                            kidId, pkgName,
                            "",
                            order[0], order[1]++, -1);
                }
                result.add(hidableApp);
            }

            // Following code checks if current page is full, then move to next page
            if (order[1] > (AppConstant.APPS_COUNT_PER_PAGE - 1)) {
                // Example: if APPS_COUNT_PER_PAGE were 12, adding the twelfth app on page 0 leaves
                // position 12, which resets here to position 0 on page 1.
                order[1] = 0;
                order[0]++;
            }
        }
        return result;
    }

    /**
     * Hotseat entries use page -99 as their marker and a local position counter from 0 that is
     * separate from the grid counter. Every listed name produces one entry, so positions run
     * 0..n-1 in list order; a matched component is the package plus the resolved activity class
     * name.
     */
    private List<AppModel> getHotSeat(Context context,
                                      final List<ResolveInfo> launcherApps,
                                      final List<String> filterList, int kidId) {
        List<AppModel> result = new ArrayList<>();

        List<ResolveInfo> hotSeatList = filterInstalledApp(launcherApps, filterList);
        boolean isAppFound;
        int order = 0;

        for (String pkgName : filterList) {
            isAppFound = false;
            for (int i = 0, appCount = hotSeatList.size(); i < appCount; ++i) {
                if (pkgName.equals(hotSeatList.get(i).activityInfo.packageName)) {
                    result.add(new AppModel(kidId, pkgName,
                            pkgName + "/" + hotSeatList.get(i).activityInfo.name,
                            -99, order, -1));
                    isAppFound = true;
                    ++order;
                    break;
                }
            }

            AppModel hotSeatApp;

            // Same placeholder rule as in getHidable, so the hotseat positions have no gaps.
            if (!isAppFound) {
                if ("com.sec.kidsplat.phone".equals(pkgName)
                        && PackageManagerUtils.isPackageExist(context, "com.sec.kidsplat.phone")) {
                    hotSeatApp = new AppModel(kidId, pkgName,
                            pkgName + "/com.sec.kidsplat.friendswidget.FriendsGridActivity",
                            -99, order, -1);
                } else {
                    hotSeatApp = new AppModel(kidId, pkgName,
                            "", -99, order,
                            -1);
                }
                result.add(hotSeatApp);
                ++order;
            }
        }
        return result;
    }

    /**
     * The first call triggers construction and XML parsing.
     */
    public static StubAppLoader getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * Passes the generated layout, the custom entries and a copy of the hidable list, treated as
     * stub apps, to CustomNewHomeAppData, whose makeData runs during build. The merged lists are
     * then renumbered by CustomParserUtils.
     */
    private List<AppModel> getNewCustomAppliedAppList(int kidId, List<AppModel> apps, List<CustomHomeAppModel> customApps) {
        return CustomParserUtils.getNewCustomAppliedAppList(
                new CustomNewHomeAppData.Builder()
                        .setKidId(kidId)
                        .setHomeApps(apps)
                        .setNewCustomApps(customApps)
                        .setStubApps(StubAppLoader.getInstance().getHidablePackageList())
                        .build());
    }

    /**
     * Like getHidable but for the default packages: a match uses the package plus its activity
     * class name, an unmatched name gets an empty component, and every name advances the shared
     * order counter with the same page wrap.
     */
    private List<AppModel> getStub(
            final List<ResolveInfo> launcherApps,
            final List<String> filterList, int kidId, int[] order) {
        List<AppModel> result = new ArrayList<>();

        List<ResolveInfo> stubList = filterInstalledApp(launcherApps, filterList);
        boolean isFound;

        for (String pkgName : filterList) {
            isFound = false;
            for (int i = 0; i < stubList.size(); ++i) {
                if (pkgName.equals(stubList.get(i).activityInfo.packageName)) {
                    result.add(new AppModel(kidId, pkgName,
                            pkgName + "/" + stubList.get(i).activityInfo.name,
                            order[0], order[1]++,
                            -1));
                    // Following code checks if current page is full, then move to next page
                    if (order[1] > (AppConstant.APPS_COUNT_PER_PAGE - 1)) {
                        order[1] = 0;
                        order[0]++;
                    }
                    isFound = true;
                    break;
                }
            }

            if (!isFound) {
                result.add(new AppModel(kidId, pkgName,
                        "",
                        order[0], order[1]++,
                        -1));

                // Following code checks if current page is full, then move to next page
                if (order[1] > (AppConstant.APPS_COUNT_PER_PAGE - 1)) {
                    order[1] = 0;
                    order[0]++;
                }
            }
        }

        return result;
    }

    /**
     * Walks the pull-parser events. A start tag for a known section sets curTag, a name tag keeps
     * the current section, and any other start tag sets INVALID; each TEXT event while a section
     * is active is appended to that section's list. End tags do not reset curTag.
     */
    private void loadStubAppXmlData(Context context) {
        String curTag = TAG_TYPE.INVALID;
        // try-with-resources closes the parser. Any exception is only logged, so the lists keep
        // whatever was read before the failure and may be empty.
        try (XmlResourceParser parser = context.getResources().getXml(R.xml.stub_apps)) {
            parser.next();
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    final String tagName = parser.getName();
                    if (mTagDefault.equals(tagName)) {
                        curTag = TAG_TYPE.DEFAULT;
                    } else if (mTagHotSeat.equals(tagName)) {
                        curTag = TAG_TYPE.HOTSEAT;
                    } else if (mTagHidable.equals(tagName) || mTagHidableDelta.equals(tagName)) {
                        curTag = TAG_TYPE.HIDABLE;
                    } else if (!TAG_TYPE.NAME.equals(tagName)) {
                        curTag = TAG_TYPE.INVALID;
                    }
                } else if (!TAG_TYPE.INVALID.equals(curTag)) {
                    if (eventType == XmlPullParser.TEXT) {
                        if (TAG_TYPE.DEFAULT.equals(curTag)) {
                            mDefaultPackagesList.add(parser.getText());
                        } else if (TAG_TYPE.HOTSEAT.equals(curTag)) {
                            mHotSeatPackagesList.add(parser.getText());
                        } else {
                            mHidablePackagesList.add(parser.getText());
                        }
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            KidsLog.w(TAG, "Cannot get stub_apps.xml data correctly : " + e.getMessage());
        }
    }

    /**
     * Removes only the first occurrence from each list; the default list is left as it is.
     */
    private void removeDefaultPhoneApp() {
        mHidablePackagesList.remove("com.sec.kidsplat.phone");
        mHotSeatPackagesList.remove("com.sec.kidsplat.phone");
    }

    /**
     * Builds the initial home layout for kidId: hotseat apps first, then default apps, then
     * hidable apps. The member lists are copied so the removals below do not change the loaded
     * data.
     */
    public List<AppModel> getDefaultAllowAppList(@NonNull final Context context, int kidId, final List<CustomHomeAppModel> customAppList) {
        List<AppModel> result = new ArrayList<>();
        List<String> hotSeatPackagesList = new ArrayList<>(mHotSeatPackagesList);
        List<String> defaultPackageList = new ArrayList<>(mDefaultPackagesList);
        List<String> hidablePackageList = new ArrayList<>(mHidablePackagesList);
        hotSeatPackagesList.forEach(pkg -> { // remove apps which should exist only in Hotseat. It will be added separately
            // Example: if the hotseat list holds A and the default list holds A and B, the default
            // copy becomes [B], so A appears only as a hotseat entry.
            defaultPackageList.remove(pkg);
            hidablePackageList.remove(pkg);
        });

        int[] order = new int[] {
                0, 0 // [0] : this will be used to set X (Page number), [1] : this will be used to set Y (Position number)
        };

        // we use this list only to check if stub app installed
        final List<ResolveInfo> launcherApps = context.getPackageManager()
                .queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);

        // hot seat apps
        result.addAll(getHotSeat(context, launcherApps, hotSeatPackagesList, kidId));

        // stub nonremovable apps
        result.addAll(getStub(launcherApps, defaultPackageList, kidId, order));

        // stub hidable apps, this part will continue order of X and Y
        result.addAll(getHidable(context, launcherApps, hidablePackageList, kidId, order));

        // Verify Custom applied data
        if (CustomUtils.isCustomApplied() && customAppList != null) {
            // The custom layout replaces the generated one only when it is non-null and non-empty;
            // otherwise the generated list is returned.
            List<AppModel> customResult = getCustomAppliedAppList(kidId, result, customAppList);
            if (customResult != null && !customResult.isEmpty()) {
                return customResult;
            }
        }

        return result;
    }

    /**
     * Each getter returns a new list, so callers cannot change the loaded data.
     */
    public List<String> getDefaultPackagesList() {
        return new ArrayList<>(mDefaultPackagesList);
    }

    public List<String> getHidablePackageList() {
        return new ArrayList<>(mHidablePackagesList);
    }

    public List<String> getHotSeatPackagesList() {
        return new ArrayList<>(mHotSeatPackagesList);
    }

    /**
     * A hotseat package counts as a stub app only if it is also listed under default or hidable.
     */
    public boolean isStubApp(String packageName) {
        return mDefaultPackagesList.contains(packageName) ||
                mHidablePackagesList.contains(packageName);
    }
}
