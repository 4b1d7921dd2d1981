/*
 * Reads package lists from the bundled stub_apps XML once per singleton and turns them into
 * AppModel placements for the home grid. The constructor picks tag names that fit the device. The
 * hotseat tag gains suffixes for tablets, Wi-Fi-only tablets and Kids World support, and a second
 * hidable tag gains the Korea suffix. Parsing fills the default, hotseat and hidable lists, and on
 * devices without voice calling the phone package is dropped. getDefaultWhiteAppList removes
 * hotseat packages from the other two lists and queries activities. It then builds hotseat models
 * on their own row, followed by default and hidable models that share one page-and-position
 * cursor, and a custom theme may rearrange the result.
 */
package com.sec.android.app.torverel.common.applistutils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;

import androidx.annotation.NonNull;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.custom.melronia.utils.CustomParserUtils;
import com.sec.android.app.torverel.common.utils.AppConstant;
import com.sec.android.app.torverel.common.utils.CustomUtils;
import com.sec.android.app.torverel.common.utils.OperatorUtils;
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
    private static volatile StubAppLoader sInstance = null;

    /**
     * Filled only by loadStubAppXmlDatas, in XML text order; duplicates are kept.
     */
    private final List<String> mDefaultPackagesList = new ArrayList<>();
    private final List<String> mHotSeatPackagesList = new ArrayList<>();
    private final List<String> mHidablePackagesList = new ArrayList<>();

    /**
     * Tag names fixed at construction; without Kids World support the delta tag is plain
     * "hidable", so both hidable checks match the same tag.
     */
    private final String mTagDefault;
    private final String mTagHotSeat;
    private final String mTagHidable;
    private final String mTagHidableDelta;

    /**
     * INVALID, DEFAULT, HOTSEAT and HIDABLE act as parser states; NAME is the child tag that keeps
     * the enclosing state.
     */
    public interface TAG_TYPE {
        String INVALID = "invalid";
        String DEFAULT = "default";
        String HOTSEAT = "hotseat";
        String HIDABLE = "hidable";
        String NAME = "name";
    }

    public interface POSTFIX {
        String TABLET = "_tablet";
        String WIFI = "_wifi";
        String KR = "_kr";
    }

    private StubAppLoader(@NonNull Context context) {
        boolean isCallPhoneEnabled = AndroidDevice.getInstance().isVoiceCapable();

        // Example: a Wi-Fi-only tablet with Kids World support reads "hotseat_tablet_wifi_kr" and
        // "hidable_kr"; a phone without it reads "hotseat" and "hidable".
        StringBuilder hotSeatPackages = new StringBuilder("hotseat");
        StringBuilder hidablePackages = new StringBuilder("hidable");

        // tablet
        if (AndroidDevice.getInstance().isTablet()) {
            hotSeatPackages.append(POSTFIX.TABLET);
            if (!isCallPhoneEnabled) {   // with wifi only
                hotSeatPackages.append(POSTFIX.WIFI);
            }
        }

        // for Korea
        if (OperatorUtils.isSupportKidsWorld()) {
            hotSeatPackages.append(POSTFIX.KR);
            hidablePackages.append(POSTFIX.KR);
        }

        mTagDefault = TAG_TYPE.DEFAULT;
        mTagHotSeat = hotSeatPackages.toString();
        mTagHidable = TAG_TYPE.HIDABLE;
        mTagHidableDelta = hidablePackages.toString();

        // Must follow the tag assignments, since parsing compares each start tag against them.
        loadStubAppXmlDatas(context);

        // Runs after parsing, so the phone package is removed from the hotseat and hidable lists;
        // the default list keeps it.
        if (!isCallPhoneEnabled) {
            removeDefaultPhoneApp();
        }
    }

    /**
     * An empty custom list returns the original list object itself; otherwise the custom entries
     * are matched against the hidable packages and a copy of the original is rearranged.
     */
    private List<AppModel> getCustomAppliedAppList(int pageNumber, List<AppModel> originalAppInfoList, List<CustomHomeAppModel> parsedCustomAppInfo) {
        if (parsedCustomAppInfo.isEmpty()) {
            return originalAppInfoList;
        }
        List<AppModel> hidableApps = new ArrayList<>();
        List<String> hidablePackages = new ArrayList<>();
        CustomParserUtils.parseCustomHomeAppDatas(hidableApps, hidablePackages, parsedCustomAppInfo, getInstance().getHidablePackageList());
        return CustomParserUtils.getRearrangedAppList(pageNumber, new ArrayList<>(originalAppInfoList), hidableApps, hidablePackages);
    }

    /**
     * Keeps the order of packageNameList and takes at most the first matching ResolveInfo per
     * name; absent packages are skipped, and a name listed twice yields two entries.
     */
    private List<ResolveInfo> filterInstalledApp(List<ResolveInfo> resolveInfoList, List<String> packageNameList) {
        List<ResolveInfo> result = new ArrayList<>();
        for (String packageName : packageNameList) {
            resolveInfoList.stream().
                    filter(resolveInfo -> packageName.equals(resolveInfo.activityInfo.packageName)).limit(1).
                    forEach(result::add);
        }
        return result;
    }

    /**
     * numPageAndPos is a shared [page, position] cursor changed in place, so hidable apps continue
     * where getStub stopped. When position passes APPS_COUNT_PER_PAGE - 1, it wraps to 0 and the
     * page goes up by one.
     */
    private List<AppModel> getHidable(Context context, List<ResolveInfo> resolveInfoList, List<String> hidablePackagesList, int pageNumber, int[] numPageAndPos) {
        List<AppModel> appModelList = new ArrayList<>();
        List<ResolveInfo> allResolveInfo = filterInstalledApp(resolveInfoList, hidablePackagesList);

        for (String hidablePackage : hidablePackagesList) {
            boolean appExist = false;
            for (int i = 0; i < allResolveInfo.size(); ++i) {
                if (hidablePackage.equals(allResolveInfo.get(i).activityInfo.packageName)) {
                    ComponentName cName;
                    // If no launch component is found, appExist stays false and the loop still
                    // breaks, so the package gets a placeholder below.
                    cName = PackageManagerUtils.getLaunchComponentName(context, allResolveInfo.get(i));
                    if (cName != null) {
                        appModelList.add(new AppModel(pageNumber, hidablePackage, cName.flattenToString(), numPageAndPos[0], numPageAndPos[1]++, -1));
                        appExist = true;
                    }
                    break;
                }
            }
            if (!appExist) {
                AppModel appModel;
                // An installed phone package without a matched activity is pointed at
                // FriendsGridActivity; any other missing package gets an empty component string.
                if ("com.sec.kidsplat.phone".equals(hidablePackage) && PackageManagerUtils.isPackageExist(context, "com.sec.kidsplat.phone")) {
                    appModel = new AppModel(pageNumber, hidablePackage,
                            hidablePackage + "/com.sec.kidsplat.friendswidget.FriendsGridActivity", numPageAndPos[0], numPageAndPos[1]++, -1);
                } else {
                    appModel = new AppModel(pageNumber, hidablePackage, "", numPageAndPos[0], numPageAndPos[1]++, -1);
                }
                appModelList.add(appModel);
            }
            // Checked once per package after either branch, so every model advances the cursor by
            // exactly one slot.
            if (numPageAndPos[1] > AppConstant.APPS_COUNT_PER_PAGE - 1) {
                numPageAndPos[1] = 0;
                numPageAndPos[0]++;
            }
        }

        return appModelList;
    }

    /**
     * Hotseat models use page -99 and their own position counter from 0, so they never move the
     * grid cursor; the component comes straight from activityInfo.name.
     */
    private List<AppModel> getHotSeat(Context context, List<ResolveInfo> resolveInfoList, List<String> packageNameList, int pageNumber) {
        List<AppModel> appModelList = new ArrayList<>();
        List<ResolveInfo> allResolveInfo = filterInstalledApp(resolveInfoList, packageNameList);
        int pos = 0;

        for (String pkgName : packageNameList) {
            boolean appExist = false;
            for (int i = 0; i < allResolveInfo.size(); ++i) {
                if (pkgName.equals(allResolveInfo.get(i).activityInfo.packageName)) {
                    appModelList.add(new AppModel(pageNumber, pkgName, pkgName + "/" + allResolveInfo.get(i).activityInfo.name, -99, pos++, -1));
                    appExist = true;
                    break;
                }
            }
            if (!appExist) {
                AppModel appModel;
                if ("com.sec.kidsplat.phone".equals(pkgName) && PackageManagerUtils.isPackageExist(context, "com.sec.kidsplat.phone")) {
                    appModel = new AppModel(pageNumber, pkgName, pkgName + "/com.sec.kidsplat.friendswidget.FriendsGridActivity", -99, pos++, -1);
                } else {
                    appModel = new AppModel(pageNumber, pkgName, "", -99, pos++, -1);
                }
                appModelList.add(appModel);
            }
        }

        return appModelList;
    }

    /**
     * Same double-checked creation as AppTitleLoader, throwing IllegalArgumentException while the
     * device context is null.
     */
    public static StubAppLoader getInstance() {
        if (sInstance == null) {
            synchronized (StubAppLoader.class) {
                if (sInstance == null) {
                    if (AndroidDevice.getInstance().getContext() != null) {
                        sInstance = new StubAppLoader(AndroidDevice.getInstance().getContext());
                    }
                }
            }
        }
        if (sInstance == null) {  // if create instance is failed.
            throw new IllegalArgumentException("StubAppLoader not initiated!");
        }
        return sInstance;
    }

    /**
     * Like getHidable, but the component comes from activityInfo.name and the phone package gets
     * no special case; the page wrap is checked in each branch.
     */
    private List<AppModel> getStub(List<ResolveInfo> resolveInfoList, List<String> packageNameList, int pageNumber, int[] numPageAndPos) {
        List<AppModel> appModelList = new ArrayList<>();
        List<ResolveInfo> allResolveInfo = filterInstalledApp(resolveInfoList, packageNameList);

        for (String pkgName : packageNameList) {
            boolean appExist = false;
            for (int i = 0; i < allResolveInfo.size(); ++i) {
                if (pkgName.equals(allResolveInfo.get(i).activityInfo.packageName)) {
                    appModelList.add(new AppModel(pageNumber, pkgName, pkgName + "/" + allResolveInfo.get(i).activityInfo.name, numPageAndPos[0], numPageAndPos[1]++, -1));
                    if (numPageAndPos[1] > AppConstant.APPS_COUNT_PER_PAGE - 1) {
                        numPageAndPos[1] = 0;
                        numPageAndPos[0]++;
                    }
                    appExist = true;
                    break;
                }
            }
            if (!appExist) {
                appModelList.add(new AppModel(pageNumber, pkgName, "", numPageAndPos[0], numPageAndPos[1]++, -1));
                if (numPageAndPos[1] > AppConstant.APPS_COUNT_PER_PAGE - 1) {
                    numPageAndPos[1] = 0;
                    numPageAndPos[0]++;
                }
            }
        }

        return appModelList;
    }

    private void loadStubAppXmlDatas(@NonNull Context context){
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(R.xml.stub_apps);
            // Steps past the start-of-document event before the loop reads the current event type.
            parser.next();

            String tagType = TAG_TYPE.INVALID;
            String tagName;

            // State machine: each start tag sets tagType, and each text event is added to the list
            // for the current state. End tags are not handled, so the state persists until the
            // next start tag.
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {

                if (eventType == XmlPullParser.START_TAG) {
                    tagName = parser.getName();
                    if (mTagDefault.equals(tagName)) {
                        tagType = TAG_TYPE.DEFAULT;
                    } else if (mTagHotSeat.equals(tagName)) {
                        tagType = TAG_TYPE.HOTSEAT;
                    } else if (mTagHidable.equals(tagName) || mTagHidableDelta.equals(tagName)) {
                        tagType = TAG_TYPE.HIDABLE;
                    } else if (TAG_TYPE.NAME.equals(tagName)) {
                        // keep the enclosing tag type
                    } else {
                        // Any other tag, including hotseat variants for other device types,
                        // switches to INVALID so its text is skipped.
                        tagType = TAG_TYPE.INVALID;
                    }
                } else if(eventType == XmlPullParser.TEXT) {
                    if(TAG_TYPE.INVALID.equals(tagType)) {
                        // text outside a known tag is ignored
                    } else if(TAG_TYPE.DEFAULT.equals(tagType)) {
                        mDefaultPackagesList.add(parser.getText());
                    } else if(TAG_TYPE.HOTSEAT.equals(tagType)) {
                        mHotSeatPackagesList.add(parser.getText());
                    } else {
                        mHidablePackagesList.add(parser.getText());
                    }
                }
            }

        } catch (Exception e) {
            // Parsing stops at the first exception; the lists keep whatever was read before it.
            KidsLog.w(TAG, "Cannot get stub_apps.xml data correctly : " + e.getMessage());
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
    }

    private void removeDefaultPhoneApp() {
        // List.remove(Object) drops only the first occurrence in each list.
        mHidablePackagesList.remove("com.sec.kidsplat.phone");
        mHotSeatPackagesList.remove("com.sec.kidsplat.phone");
    }

    /**
     * Returns a copy, so callers cannot change the loaded list.
     */
    public List<String> getDefaultPackagesList() {
        return new ArrayList<>(mDefaultPackagesList);
    }

    public List<AppModel> getDefaultWhiteAppList(@NonNull Context context, int pageNumber, List<CustomHomeAppModel> parsedCustomAppInfo) {
        List<AppModel> result = new ArrayList<>();

        List<String> hotSeatPackageList = new ArrayList<>(mHotSeatPackagesList);
        List<String> defaultPackageList = new ArrayList<>(mDefaultPackagesList);
        List<String> hidablePackageList = new ArrayList<>(mHidablePackagesList);
        // make default and hidable package lists exclude hotseat package list
        hotSeatPackageList.forEach(pkgName -> {
            defaultPackageList.remove(pkgName);
            hidablePackageList.remove(pkgName);
        });
        // Cursor starts at page 0, position 0, and is shared by getStub and then getHidable.
        int[] numPageAndPos = {0, 0};
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        // ACTION_MAIN with no category matches every activity that handles MAIN, not only launcher
        // entries.
        List<ResolveInfo> allResolveInfo = context.getPackageManager().queryIntentActivities(mainIntent, 0);
        result.addAll(getHotSeat(context, allResolveInfo, hotSeatPackageList, pageNumber));
        result.addAll(getStub(allResolveInfo, defaultPackageList, pageNumber, numPageAndPos));
        result.addAll(getHidable(context, allResolveInfo, hidablePackageList, pageNumber, numPageAndPos));
        // The custom arrangement replaces the result only when it is non-null and non-empty.
        if (CustomUtils.isCustomApplied() && parsedCustomAppInfo != null) {
            List<AppModel> customApplied = getCustomAppliedAppList(pageNumber, result, parsedCustomAppInfo);
            if (customApplied != null && !customApplied.isEmpty()) {
                return customApplied;
            }
        }
        return result;
    }

    public List<String> getHidablePackageList(){
        return new ArrayList<>(mHidablePackagesList);
    }

    public List<String> getHotSeatPackagesList() {
        return new ArrayList<>(mHotSeatPackagesList);
    }

    /**
     * Packages listed only under hotseat do not count as stub apps.
     */
    public boolean isStubApp(@NonNull String pkgName) {
        return mDefaultPackagesList.contains(pkgName) || mHidablePackagesList.contains(pkgName);
    }

}
