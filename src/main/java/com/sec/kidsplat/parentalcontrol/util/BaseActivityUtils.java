/*
 * Provides static helpers for the parental-control screens: profile checks and deletion, date and
 * time formatting, app filtering and icon loading, name-script detection with Chinese
 * romanization, emoji detection, SD card state, sales-code lookup, system-key requests and
 * broadcasts. Many helpers read the static context field, which getInstance(Context) overwrites on
 * every call, so getInstance must run before helpers such as deleteProfile, getStubAppIcon,
 * isGalaxyApp, loadAppIcon, resetData or sendIntentProfileSwitch; isCallableDevice instead returns
 * false while it is null. loadAppIcon falls back from setAppIcon to getStubAppIcon, guessNameStyle
 * decides whether hanziToPinyin converts anything, and getPattern with unicodeToUTF16 builds the
 * regex that hasEmojiString runs.
 */
package com.sec.kidsplat.parentalcontrol.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import com.samsung.android.compat.SemSystemProperties;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;

import com.samsung.android.view.SemWindowManager;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.android.app.torverel.util.SystemUtil;
import com.sec.kidsplat.installer.InstallerUtilities;
import com.sec.kidsplat.parentalcontrol.controller.manager.CharacterManager;
import com.sec.kidsplat.parentalcontrol.controller.manager.ContactsManager;
import com.sec.kidsplat.parentalcontrol.controller.manager.ParentMediaManager;
import com.sec.kidsplat.parentalcontrol.controller.manager.TutorialManager;
import com.sec.kidsplat.parentalcontrol.controller.manager.UserManager;
import com.sec.kidsplat.parentalcontrol.controller.setupwizard.SetupWizardManager;
import com.sec.kidsplat.parentalcontrol.model.UserInfo;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.UserInfoContract;
import com.sec.kidsplat.parentalcontrol.view.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.samsung.android.compat.SemSystem;
import com.sec.garririo.utils.KidsLog;

public class BaseActivityUtils {
    private static final String TAG = BaseActivityUtils.class.getSimpleName();

    /**
     * Lazily created singleton; it carries no instance state, because the constructor only writes
     * the static context.
     */
    private static BaseActivityUtils instance = null;
    /**
     * Shared by the static helpers and replaced by every getInstance call, so the Context from the
     * most recent caller is the one used.
     */
    static Context context = null;

    /**
     * Package whose installation isCallableDevice checks before any contact cleanup is done.
     */
    private static final String KIDS_PHONE_PKG = "com.sec.kidsplat.phone";

    // Setting resource
    public static StorageManager mStorageManager = null;
    /**
     * Mount point of the last volume with subsystem "sd" that isMountedStateCheck visited; stays
     * empty if none was found.
     */
    public static String mSdCardStoragePath = "";
    /**
     * Set by isMountedStateCheck; true only when the scan stopped on an "sd" volume in the mounted
     * state.
     */
    public static boolean mSdCardMounted = false;
    public static float densityDpi = 2f;

    /**
     * Private so instances come only from getInstance; it just stores the Context in the shared
     * static field.
     */
    private BaseActivityUtils(Context c) {
        context = c;
    }

    /**
     * Returns true when another profile already uses exactly this name; the profile whose id
     * equals profilePosition is skipped so a profile being renamed does not clash with itself.
     * Matching is case-sensitive. Example: users {1:"Ann", 2:"Bo"} and name "Ann" give false with
     * profilePosition 1 and true with profilePosition 2.
     */
    public static boolean checkExistingProfileName(String name, int profilePosition) {
        UserManager userManager = UserManager.getInstance();
        List<UserInfo> userInfoList = userManager.getUsers();
        for (UserInfo userInfo : userInfoList) {
            if (userInfo.getUserName().equals(name) && userInfo.getId() != profilePosition) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses dateTime as base-10 epoch milliseconds and formats it as day, month and year in the
     * default locale. The skeleton "dd/MM/yyyy" only names the fields, so getBestDateTimePattern
     * may reorder them, for example to MM/dd/yyyy for US English. Non-numeric input, including
     * null, makes parseLong throw NumberFormatException and is returned unchanged.
     */
    public static String convertFromLongToFormattedDate(String dateTime) {
        String convertedTime = dateTime;
        try {
            Date mDate = new Date(Long.parseLong(dateTime, 10));
            String dateFormat = "dd/MM/yyyy";
            String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), dateFormat);
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            convertedTime = format.format(mDate);
        } catch (NumberFormatException e) {
            // not a number: the input is returned unchanged
        }
        return convertedTime;
    }

    /**
     * Same parsing as the date helper, but formats with the device's 12- or 24-hour time format
     * taken from the static context, which must be set. On a parse failure the error is logged and
     * the raw string is returned.
     */
    public static String convertFromLongToFormattedTime(String timTime) {
        String convertedTime = timTime;
        try {
            Date mDate = new Date(Long.parseLong(timTime, 10));
            java.text.DateFormat timeFormat = DateFormat.getTimeFormat(context);
            convertedTime = timeFormat.format(mDate);
        } catch (NumberFormatException e) {
            KidsLog.e(TAG, "An error happened when formatting time.", e);
        }
        return convertedTime;
    }

    /**
     * Lowers the provisioned profile count to count - 1 immediately, then queues the data removal
     * on a Handler bound to the calling thread's Looper, so the caller must be on a Looper thread
     * and the deletion runs after the current message finishes.
     */
    public static void deleteProfile(final int userId, int count) {
        SetupWizardManager.getInstance().setKidsPlatformProvision(count - 1);
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Media for this id are collected and removed first, then the user row, contacts
                // when the phone package exists, and the character.
                List medias = ParentMediaManager.getInstance().getMedias(userId);
                ParentMediaManager.getInstance().deleteMedias(medias, userId);
                // The clause is built from an int, so it can only select rows whose _id equals
                // that number.
                String whereClause = "_id = " + userId;
                context.getContentResolver().delete(UserInfoContract.CONTENT_URI, whereClause, null);
                if (BaseActivityUtils.isCallableDevice()) {
                    ContactsManager.getInstance().deleteAllContact(userId);
                }
                CharacterManager.getInstance().deletCharacter(userId);
                SetupWizardManager.getInstance().resetListSequence();
            }
        });
    }

    /**
     * Removes, in place, entries the child should not see. A package on allow_system_app always
     * stays; otherwise a system-flagged app or a package that isGalaxyApp matches is removed, and
     * any remaining package named in must_hide_system_app is removed too. isGalaxyApp reads the
     * static context, not the parameter, so both must be usable.
     */
    public static void filterAppsForAllowList(List<ResolveInfo> resolveInfoList, Context context) {
        final String[] galaxyStoreAndFindSystemApp = context.getResources().getStringArray(R.array.must_hide_system_app);

        // Removal goes through the Iterator, the way to drop list elements during iteration
        // without a ConcurrentModificationException.
        for (Iterator<ResolveInfo> iterator = resolveInfoList.iterator(); iterator.hasNext();) {
            ResolveInfo resolveInfo = iterator.next();
            String packageName = resolveInfo.activityInfo.packageName;

            boolean systemAppAndAllowed = isAllowedSystemApp(resolveInfo, context);
            if (systemAppAndAllowed) {
                continue;
            } else if (isSystemApp(resolveInfo) || isGalaxyApp(packageName)) {
                iterator.remove();
            } else {
                for (String app : galaxyStoreAndFindSystemApp) {
                    if (app.equals(packageName)) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Joins package and activity class with "/", e.g. package "a.b" and class "a.b.Main" give
     * "a.b/a.b.Main"; a null app yields the fixed key "new".
     */
    public static String getAppKey(ResolveInfo app) {
        if (app == null) {
            return "new";
        }
        return app.activityInfo.packageName + "/" + app.activityInfo.name;
    }

    /**
     * Rewrites the shared context on every call, even when the instance already exists, and
     * creates the singleton only on the first call.
     */
    public static BaseActivityUtils getInstance(Context c) {
        context = c;
        if (instance == null) {
            instance = new BaseActivityUtils(context);
        }
        return instance;
    }

    /**
     * Builds one alternation regex over every entry of EmojiList: each hex code string is
     * converted to its UTF-16 text, quoted so it matches literally, and followed by "|"; the final
     * "|" is then replaced by ")". Example: entries "0x41" and "0x42" give (\QA\E|\QB\E). With an
     * empty list the lone "(" becomes ")", Pattern.compile throws, and hasEmojiString catches it.
     * The builder capacity is only an initial size.
     */
    private static Pattern getPattern() {
        List<String> list = EmojiList.getUnicodeList();
        StringBuilder patternString = new StringBuilder((list.size() * 2));
        patternString.append('(');
        for (String s : list) {
            String utf16 = unicodeToUTF16(s);
            patternString.append(Pattern.quote(utf16));
            patternString.append('|');
        }
        patternString.replace(patternString.length() - 1, patternString.length(), ")");

        return Pattern.compile(patternString.toString());
    }

    /**
     * Returns a bundled drawable for the listed packages, used when the real app icon cannot be
     * loaded, and null for any other package. Several entries are returned only when the matching
     * InstallerUtilities check passes; otherwise they also give null. Resources and theme come
     * from the static context, and a null packageName makes the string switch throw
     * NullPointerException.
     */
    public static Drawable getStubAppIcon(String packageName) {
        Drawable dr = null;
        Resources r = context.getResources();
        switch (packageName) {
            case "com.sec.kidsplat.phone":
                dr = r.getDrawable(R.drawable.kids_phone, context.getTheme());
                break;
            case "com.sec.kidsplat.camera":
                dr = r.getDrawable(R.drawable.kids_camera, context.getTheme());
                break;
            case "com.sec.kidsplat.kidsgallery":
                dr = r.getDrawable(R.drawable.kids_gallery, context.getTheme());
                break;
            case "com.sec.android.app.kids3d":
                dr = r.getDrawable(R.drawable.claymotion, context.getTheme());
                break;
            case "com.sec.kidsplat.drawing":
                dr = r.getDrawable(R.drawable.kids_drawing, context.getTheme());
                break;
            case "com.sec.android.app.kidsapps":
                dr = r.getDrawable(R.drawable.samsung_apps, context.getTheme());
                break;
            case "com.sec.kidsplat.kidstalk":
                dr = r.getDrawable(R.drawable.kids_talk, context.getTheme());
                break;
            case "com.sec.kidsplat.media.kidsmedia":
                dr = r.getDrawable(R.drawable.media, context.getTheme());
                break;
            case "com.sec.kidsplat.kidsbcg":
                dr = r.getDrawable(R.drawable.kids_bcg, context.getTheme());
                break;
            case "com.sec.kidsplat.kidsbrowser":
                dr = r.getDrawable(R.drawable.kids_browser, context.getTheme());
                break;
            case "com.sec.kidsplat.media.kidsmusic":
                dr = r.getDrawable(R.drawable.kids_music, context.getTheme());
                break;
            case "mobi.abcmouse.samsung":
                //add abcmouse
                if (InstallerUtilities.isSupportUSstubApps(context)) {
                    dr = r.getDrawable(R.drawable.ic_launcher_abcmouse, context.getTheme());
                }
                break;
            case "com.clearchannel.iheartkids":
                //add iheartkids
                if (InstallerUtilities.isSupportUSstubApps(context)) {
                    dr = r.getDrawable(R.drawable.ic_launcher_iheartkid, context.getTheme());
                }
                break;
            case "org.pbskids.video.kidscontrol":
                //add pbskids
                if (InstallerUtilities.isSupportUSstubApps(context)) {
                    dr = r.getDrawable(R.drawable.ic_launcher_pbskids, context.getTheme());
                }
                break;
            case "se.filimundus.briorailway.galaxy":
                //add brio
                dr = r.getDrawable(R.drawable.ic_launcher_brio, context.getTheme());
                break;
            case "com.lego.common.legolife":
                //add Lego stubapp
                if (InstallerUtilities.isSupportLegoLife(context)) {
                    dr = r.getDrawable(R.drawable.ic_launcher_legolife, context.getTheme());
                }
                break;
            case "com.tocaboca.tocahairsalon3":
                //add Toca hair salon
                dr = r.getDrawable(R.drawable.ic_launcher_toca_hair, context.getTheme());
                break;
        }
        return dr;
    }

    /**
     * Scans from offset, the position after the first CJK letter, for any kana or Hangul letter
     * and returns 3 or 4 as guessNameStyle would; if none appears the result is 2. Example: a han
     * character followed by hiragana gives 3, han characters alone give 2.
     */
    private static int guessCJKNameStyle(String name, int offset) {
        int len = name.length();
        int c;
        for (int i = offset; i < len; i += Character.charCount(c)) {
            c = Character.codePointAt(name, i);
            if (Character.isLetter(c)) {
                Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(c);
                if (isJapanesePhoneticUnicodeBlock(unicodeBlock)) {
                    // As strong evidence, also if the script contains
                    // any Hiragana or Katakana, we'll assume it's Japanese
                    return 3;
                } else if (isKoreanUnicodeBlock(unicodeBlock)) {
                    // As strong evidence, also if the script contains
                    // any Hangul, we'll assume it's Korean
                    return 4;
                }
            }
        }
        return 2;
    }

    /**
     * Returns 0 for null or a name without letters, 1 when only Latin or unlisted scripts are
     * seen, 2 for CJK without later kana or Hangul, 3 when kana is met and 4 for Hangul. Latin and
     * unlisted letters do not stop the scan, so a later CJK, kana or Hangul letter overrides them:
     * "Ann李" and "李Ann" both give 2, while "Annキ" gives 3.
     */
    public static int guessNameStyle(String name) {
        // Determine name style by going through the unicode characters of the
        // name.
        // It is expected that first justifiable character will provide enough
        // info
        // as to which is the correct name style.
        int nameStyle = 0;
        if (name != null) {
            int len = name.length();
            int c;
            // Advancing by charCount reads a supplementary character, such as one in CJK Extension
            // B, as one code point instead of two surrogates.
            for (int i = 0; i < len; i += Character.charCount(c)) {
                c = Character.codePointAt(name, i);
                if (Character.isLetter(c)) {
                    Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(c);
                    if (isLatinUnicodeBlock(unicodeBlock)) {
                        nameStyle = 1;
                    } else if (isCJKUnicodeBlock(unicodeBlock)) {
                        // The rest of the string after this first CJK letter decides between
                        // Chinese, Japanese and Korean.
                        nameStyle = guessCJKNameStyle(name, i + Character.charCount(c));
                        break;
                    } else if (isJapanesePhoneticUnicodeBlock(unicodeBlock)) {
                        // As strong evidence, also if the script contains
                        // any Hiragana or Katakana, we'll assume it's Japanese
                        nameStyle = 3;
                        break;
                    } else if (isKoreanUnicodeBlock(unicodeBlock)) {
                        // As strong evidence, also if the script contains
                        // any Hangul, we'll assume it's Korean
                        nameStyle = 4;
                        break;
                    } else {
                        nameStyle = 1;
                    }
                }
            }
        }
        return nameStyle;
    }

    /**
     * Converts a name only when guessNameStyle gives 2 and the default locale string is exactly
     * zh_CN (HanziToPinyin) or zh_TW (HanziToBPMF); every other case returns the name unchanged.
     * An empty string returns at once, while a null name throws on length().
     */
    public static String hanziToPinyin(String name) {
        if (name.length() == 0) {
            return name;
        }

        Locale locale = Locale.getDefault();
        String currentLang = locale.toString();

        int nameStyle = guessNameStyle(name);
        if ((nameStyle == 2) && (currentLang.equals("zh_CN"))) {
            ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(name);

            if ((tokens != null) && (tokens.size() > 0)) {
                StringBuilder result = new StringBuilder();
                for (HanziToPinyin.Token token : tokens) {
                    // Tokens of type 2 contribute their target followed by their source; any other
                    // token contributes only its source, with single spaces between entries.
                    // Example: tokens [type 2, target "li", source "李"] and [other, source "A"]
                    // give "li 李 A".
                    if (2 == token.type) {
                        if (result.length() > 0) {
                            result.append(' ');
                        }
                        result.append(token.target);
                        result.append(' ');
                        result.append(token.source);
                    } else {
                        if (result.length() > 0) {
                            result.append(' ');
                        }
                        result.append(token.source);
                    }
                }
                name = result.toString();
            }
        } else if ((nameStyle == 2) && (currentLang.equals("zh_TW"))) {
            // Same assembly as the zh_CN branch, using HanziToBPMF tokens; a null or empty token
            // list leaves the name as it was.
            ArrayList<HanziToBPMF.Token> tokens = HanziToBPMF.getIntance().get(name);
            if ((tokens != null) && (tokens.size() > 0)) {
                StringBuilder result = new StringBuilder();
                for (HanziToBPMF.Token token : tokens) {
                    if (2 == token.type) {
                        if (result.length() > 0) {
                            result.append(' ');
                        }
                        result.append(token.target);
                        result.append(' ');
                        result.append(token.source);
                    } else {
                        if (result.length() > 0) {
                            result.append(' ');
                        }
                        result.append(token.source);
                    }
                }
                name = result.toString();
            }
        }
        return name;
    }

    /**
     * Compiles the full emoji pattern on every call and reports whether any emoji occurs anywhere
     * in s. Any exception, such as a null s or a pattern that fails to compile, yields false.
     */
    public static boolean hasEmojiString(CharSequence s) {
        try {
            Pattern pattern = getPattern();
            if (pattern != null) {
                Matcher matcher = pattern.matcher(s);
                return matcher.find();
            }
        } catch (Exception e) {
        }
        return false;
    }

    // CHECKSTYLE:OFF
    private static boolean isAllowedSystemApp(ResolveInfo resolveInfo, Context context) {
        boolean isAllowedApp = false;
        String[] allowSystemApps = context.getResources().getStringArray(R.array.allow_system_app);
        for (String app : allowSystemApps) {
            if (resolveInfo.activityInfo.packageName.equals(app)) {
                isAllowedApp = true;
                break;
            }
        }
        return isAllowedApp;
    }

    /**
     * Treats ideographs and the CJK symbol, radical and compatibility blocks as CJK; kana and
     * Hangul are tested by their own helpers.
     */
    private static boolean isCJKUnicodeBlock(Character.UnicodeBlock unicodeBlock) {
        if (unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || unicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || unicodeBlock == Character.UnicodeBlock.CJK_RADICALS_SUPPLEMENT
                || unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY
                || unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS
                || unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT) {
            return true;
        }
        return false;
    }

    /**
     * Reports the device as able to call when the package named by KIDS_PHONE_PKG is installed.
     * Returns false while no context has been set, so it works before getInstance; other
     * PackageManager errors are not caught.
     */
    public static Boolean isCallableDevice() {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(KIDS_PHONE_PKG, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        return true;
    }

    /**
     * Accepts only ASCII '0' (48) to '9' (57); digits from other scripts are rejected.
     */
    private static boolean isDigit(int code) {
        return code >= 48 && code <= 57;
    }

    /**
     * Returns true when packageName starts with any prefix in galaxy_package_prefix, unless it
     * exactly equals an entry in galaxy_package_exception, which takes precedence. Example:
     * prefixes ["com.x."] and exceptions ["com.x.keep"] give true for "com.x.app", false for
     * "com.x.keep" and false for "com.y.app". Null or empty gives false; resources come from the
     * static context.
     */
    public static boolean isGalaxyApp(String packageName) {
        boolean isGalaxyApp = false;
        if (packageName == null || packageName.isEmpty()) {
            return isGalaxyApp;
        }
        String[] mustHide = context.getResources().getStringArray(R.array.galaxy_package_prefix);
        String[] mustShow = context.getResources().getStringArray(R.array.galaxy_package_exception);
        for (String app : mustShow) {
            if (packageName.equals(app)) {
                return isGalaxyApp;
            }
        }
        for (String app : mustHide) {
            if (packageName.startsWith(app)) {
                isGalaxyApp = true;
                break;
            }
        }
        return isGalaxyApp;
    }

    /**
     * HALFWIDTH_AND_FULLWIDTH_FORMS is included, so fullwidth Latin letters and halfwidth Hangul
     * from that block also make guessNameStyle return 3.
     */
    private static boolean isJapanesePhoneticUnicodeBlock(Character.UnicodeBlock unicodeBlock) {
        if (unicodeBlock == Character.UnicodeBlock.KATAKANA
                || unicodeBlock == Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS
                || unicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || unicodeBlock == Character.UnicodeBlock.HIRAGANA) {
            return true;
        }
        return false;
    }

    private static boolean isKoreanUnicodeBlock(Character.UnicodeBlock unicodeBlock) {
        if (unicodeBlock == Character.UnicodeBlock.HANGUL_SYLLABLES
                || unicodeBlock == Character.UnicodeBlock.HANGUL_JAMO
                || unicodeBlock == Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO) {
            return true;
        }
        return false;
    }

    /**
     * A letter from these blocks sets style 1 in guessNameStyle but does not end its scan.
     */
    private static boolean isLatinUnicodeBlock(Character.UnicodeBlock unicodeBlock) {
        if (unicodeBlock == Character.UnicodeBlock.BASIC_LATIN
                || unicodeBlock == Character.UnicodeBlock.LATIN_1_SUPPLEMENT
                || unicodeBlock == Character.UnicodeBlock.LATIN_EXTENDED_A
                || unicodeBlock == Character.UnicodeBlock.LATIN_EXTENDED_B
                || unicodeBlock == Character.UnicodeBlock.LATIN_EXTENDED_ADDITIONAL) {
            return true;
        }
        return false;
    }

    /**
     * Records the path and mounted state of the volume whose SemSystem subsystem is "sd". Nothing
     * is touched while vold.decrypt equals trigger_restart_min_framework, so the fields keep their
     * previous values. The StorageManager is fetched once and cached in the static field.
     */
    public static void isMountedStateCheck(Context mContext) {
        final String vold_decrypt = SemSystemProperties.get("vold.decrypt", "");
        if (!"trigger_restart_min_framework".equals(vold_decrypt)) {
            if (mStorageManager == null) {
                mStorageManager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
            }
            final List<StorageVolume> storages = mStorageManager.getStorageVolumes();
            final int N = storages.size();
            for (int i = 0; i < N; i++) {
                StorageVolume volume = storages.get(i);
                String volType = SemSystem.semGetSubSystem(volume);
                if (volType != null) {
                    String mountPoint = SemSystem.semGetPath(volume);
                    String state = volume.getState();
                    // A mounted "sd" volume ends the loop, so later volumes cannot clear the flag;
                    // an unmounted one clears it and scanning continues.
                    if ("sd".equals(volType)) {
                        mSdCardStoragePath = mountPoint;
                        if (Environment.MEDIA_MOUNTED.equals(state)) {
                            mSdCardMounted = true;
                            break;
                        } else {
                            mSdCardMounted = false;
                        }
                    } else {
                        // Until a mounted "sd" volume is found, every volume that has a subsystem
                        // overwrites the flag. The path keeps the last "sd" mount point seen.
                        mSdCardMounted = false;
                    }
                }
            }
        }
    }

    /**
     * True only for a non-empty string made solely of ASCII digits; signs, spaces and decimal
     * points fail. Example: "042" gives true and "-4" false. Length is not limited, so true does
     * not mean the value fits in an int or long.
     */
    public static boolean isNumber(String value) {
        if (value == null || value.length() == 0) {
            return false;
        }
        int index = value.length();
        for (int i = 0; i < index; i++) {
            if (!isDigit(value.charAt(i)))
                return false;
        }
        return true;
    }

    /**
     * FLAG_SYSTEM is bit value 1, so the masked result equals 1 exactly when that bit is set.
     */
    private static boolean isSystemApp(ResolveInfo resolveInfo) {
        return (resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1;
    }

    /**
     * Asks SemWindowManager whether this activity's component has requested the given system key
     * code.
     */
    public static boolean isSystemKeyEventRequested(Activity activity, int keyEvent) {
        return SemWindowManager.getInstance().isSystemKeyEventRequested(
                keyEvent, activity.getComponentName());
    }

    /**
     * Loads an activity's icon from its own package resources at the density chosen by setAppIcon.
     * If the activity cannot be found, the bundled stub icon for its package is used, which can be
     * null; any other failure is logged and returns null.
     */
    public static Drawable loadAppIcon(ComponentName component) {
        Drawable appIcon = null;
        try {
            ActivityInfo activityInfo = context.getPackageManager().getActivityInfo(component,
                    PackageManager.GET_INTENT_FILTERS);
            Resources resources = context.getPackageManager()
                    .getResourcesForActivity(component);

            // getIconResource gives the activity icon or else its application icon; an id of 0
            // makes setAppIcon fall back to the platform default icon.
            int iconId = activityInfo.getIconResource();
            appIcon = setAppIcon(resources, iconId);
        } catch (PackageManager.NameNotFoundException e) {
            appIcon = getStubAppIcon(component.getPackageName());
            KidsLog.e(TAG, "loadAppIcon : " + e);
        } catch (Exception e) {
            KidsLog.e(TAG, "loadAppIcon : " + e);
        }
        return appIcon;
    }

    /**
     * Reads ro.csc.sales_code and, if that is empty, ril.sales_code; an exception is logged and
     * whatever was read so far is returned.
     */
    public static String readSalesCode() {
        String salesCode = "";

        try {
            salesCode = SemSystemProperties.get("ro.csc.sales_code");
            if (TextUtils.isEmpty(salesCode)) {
                salesCode = SemSystemProperties.get("ril.sales_code");
            }
        } catch (Exception e) {
            KidsLog.d(TAG, "readSalesCode failed");
        }
        return salesCode;
    }

    /**
     * Registers or releases the activity's request for a system key code through SemWindowManager
     * and returns its result.
     */
    public static boolean requestSystemKeyEvent(Activity activity, int keyEvent, boolean request) {
        return SemWindowManager.getInstance()
                .requestSystemKeyEvent(keyEvent, activity.getComponentName(), request);
    }

    /**
     * Wipes all parental-control data in this order: leave TorveRel mode, clear the block-key
     * setting on API levels below M, delete every user row and the contacts, set provisioning to
     * 0, delete each listed user's media, then tutorials, characters, the setup sequence, the
     * current user and the disclaimer flag. Relies on the static context.
     */
    public static void resetData() {
        KidsModeUtilities.setTorveRelMode(context, false);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Settings.System.putInt(context.getContentResolver(), "parental_control_block_key", 0);
        }
        context.getContentResolver().delete(UserInfoContract.CONTENT_URI, null, null);
        // Delete android phone book if available
        if (BaseActivityUtils.isCallableDevice()) {
            ContactsManager.getInstance().deleteAllContact();
        }
        SetupWizardManager.getInstance().setKidsPlatformProvision(0);
        List<UserInfo> userInfoList = UserManager.getInstance().getUsers();
        for (int i = 0, usersSize = userInfoList.size(); i < usersSize; i++) {
            int userId = userInfoList.get(i).getId();
            List medias = ParentMediaManager.getInstance().getMedias(userId);
            ParentMediaManager.getInstance().deleteMedias(medias, userId);
        }

        TutorialManager.getInstance().deleteAllTutorial();
        CharacterManager.getInstance().deleteAllCharcter();
        SetupWizardManager.getInstance().resetListSequence();

        CurrentUser.getInstance().resetCurrentUser();
        SetupWizardManager.getInstance().clearCurrentUser(context);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        // apply writes the preference asynchronously, so the flag reads false in memory at once
        // even before it reaches disk.
        editor.putBoolean("not_show_disclaimer", false);
        editor.apply();
    }

    /**
     * Broadcasts the run action with the running-state extra set to false; only receivers holding
     * the parental-control permission get it. Uses the Context passed in, not the static one.
     */
    public static void sendIntent(Context c) {
        final String PERMISSION_PARENTALCONTROL = "com.samsung.torverel.PARENTALCONTROL_PERMISSION";
        final String PARENTALCONTROL_RUN = "com.sec.kidsplat.parentalcontrol.intent.action.PARENTAL_CONTROL_RUN";
        final String PARENTALCONTROL_RUNNING_STATE = "parentalcontrol_running_state";

        Intent send_intent = new Intent(PARENTALCONTROL_RUN);
        send_intent.putExtra(PARENTALCONTROL_RUNNING_STATE, false);
        KidsLog.d(TAG, "intent:" + send_intent);
        c.sendBroadcast(send_intent, PERMISSION_PARENTALCONTROL);
    }

    /**
     * Broadcasts a profile switch carrying the id under kid_id to receivers holding the
     * parental-control permission, sent through the static context, which must be set.
     */
    public static void sendIntentProfileSwitch(int userId) {
        final String PERMISSION_PARENTALCONTROL = "com.samsung.torverel.PARENTALCONTROL_PERMISSION";
        final String ACTION_KID_SWITCH_PROFILE = "com.sec.android.app.torverel.action.KIDS_PROFILE_SWITCH";

        Intent send_intent = new Intent(ACTION_KID_SWITCH_PROFILE);
        send_intent.putExtra("kid_id", userId);
        KidsLog.d(TAG, "intent:" + send_intent);
        context.sendBroadcast(send_intent, PERMISSION_PARENTALCONTROL);
    }

    /**
     * Tries the density from SystemUtil.getIconDpi; if the call throws ArithmeticException it
     * retries at DENSITY_XXHIGH, and on any other exception, such as a missing resource, loads the
     * platform default app icon. Exceptions from these fallback loads propagate to the caller.
     */
    public static Drawable setAppIcon(Resources resources, int iconId) {
        Drawable appIcon = null;
        try {
            appIcon = resources.getDrawableForDensity(iconId,
                    SystemUtil.getIconDpi(context));
        } catch (ArithmeticException e0) {
            KidsLog.d(TAG, e0.getMessage());
            appIcon = resources.getDrawableForDensity(iconId,
                    DisplayMetrics.DENSITY_XXHIGH);
        } catch (Exception e1) {
            KidsLog.d(TAG, e1.getMessage());
            appIcon = resources.getDrawableForDensity(
                    android.R.mipmap.sym_def_app_icon, SystemUtil.getIconDpi(context));
        }
        return appIcon;
    }

    /**
     * Resolves the string with the given Context, then shows it through the String overload.
     */
    public static void showToast(Context c, int strId) {
        String msg = c.getString(strId);
        showToast(c, msg);
    }

    public static void showToast(Context c, String msg) {
        ToastHelper.getInstance().displayToast(c, msg);
    }

    /**
     * Turns a hex code string into its Java text. The length test assumes a two-character prefix
     * such as "0x": more than four hex digits means a supplementary code point, built as a
     * surrogate pair by hand; otherwise the value is cast to a single char.
     */
    private static String unicodeToUTF16(String uniCode) {
        String utf16s = "";
        int codeValue = Integer.decode(uniCode);
        // code points with more than four hex digits become a surrogate pair
        if ((uniCode.length() - 2) > 4) {
            // Trail surrogate: 0xDC00 combined with the low 10 bits of the code point.
            String hexStrHi = "0x" + Integer.toHexString(0xDC00 | (codeValue & 0x3FF));
            // Lead surrogate, appended first: 0xD800 with bits 10 to 15 and (plane - 1) shifted
            // into bits 6 to 9, equal to 0xD800 + ((cp - 0x10000) >> 10). Example: 0x10000 gives
            // 0xD800 followed by 0xDC00.
            String hexStrLo = "0x" +
                    Integer.toHexString(0xD800 | ((codeValue & 0xFC00) >> 10) | (((((codeValue & 0x1F0000) >> 16) - 1) << 6)));
            utf16s += "" + (char) Integer.decode(hexStrLo).intValue()
                    + (char) Integer.decode(hexStrHi).intValue();
        } else {
            // Four or fewer hex digits fit in one UTF-16 unit, so the cast is exact.
            utf16s += (char) codeValue;
        }
        return utf16s;
    }
}
// CHECKSTYLE:ON
