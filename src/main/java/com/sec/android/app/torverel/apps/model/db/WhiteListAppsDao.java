/*
 * Reads a child's allowed-app rows from a content provider, turns each row into a KidsApp with a
 * label and icon, and writes the unpacked flag back. The constructor reads two feature flags and
 * then builds the stub package list from them. Both lookups below depend on those flags and that
 * list. Each row whose activity resolves takes its label and icon from PackageManager. A row that
 * does not resolve is kept only when its title is a stub package name, and it then becomes a
 * built-in placeholder marked as a stub. updateApps writes only the cell column, one update per
 * app.
 */
package com.sec.android.app.torverel.apps.model.db;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.drawable.Drawable;

import com.samsung.android.utils.ConversionUtils;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.apps.dataprovider.IKidsAppDao;
import com.sec.android.app.torverel.util.KidsModeUtilities;
import com.sec.android.app.torverel.util.SystemUtil;
import com.sec.kidsplat.installer.InstallerUtilities;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.SettingsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WhiteListAppsDao implements IKidsAppDao {

    private static final String TAG = WhiteListAppsDao.class.getSimpleName();

    private final ContentResolver mContentResolver;
    private final PackageManager mPkgMgr;
    private final long mUserId;
    private Context mContext;
    /**
     * Package-name strings that may appear as placeholders when not installed; filled once in the
     * constructor and searched by exact string equality.
     */
    private List mStubAppsPackageList = new ArrayList();

    /**
     * Read once at construction; these flags gate both which packages enter the stub list and
     * whether getWhiteApp gives those packages an icon and label.
     */
    private boolean isSupportUSstubApps;
    private boolean isSupportLegoLife;

    public WhiteListAppsDao(Context context, ContentResolver contentResolver, PackageManager pkgMgr, long userId) {
        mContext = context;
        mContentResolver = contentResolver;
        mUserId = userId;
        mPkgMgr = pkgMgr;
        // The flags must be assigned before loadStubPackageNames runs, because it reads both of
        // them.
        isSupportUSstubApps = InstallerUtilities.isSupportUSstubApps(context);
        isSupportLegoLife = InstallerUtilities.isSupportLegoLife(context);
        loadStubPackageNames(context);
    }

    /**
     * Pure existence probe: flag 0 asks for no extra data, and a null component (an unparseable
     * flattened string) returns false without calling PackageManager.
     */
    private boolean checkIfAppExist(ComponentName component) {
        boolean isExisted = false;

        try {
            if (component != null) {
                mPkgMgr.getActivityInfo(component, 0);
                isExisted = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Common Exception... Do not print log.
        }
        return isExisted;
    }

    /**
     * componentString is the flattened "package/class" form, and stripping the "package/" prefix
     * leaves the class part; for package "a.b" and "a.b/a.b.Main" the class becomes "a.b.Main".
     */
    private KidsApp getWhiteApp(String appPackage, String componentString, boolean unpacked, int pageNo) {
        String appLabel = "";
        Drawable appIcon = null;

        ComponentName appComponentName = new ComponentName(appPackage, componentString.replace(appPackage + "/", ""));

        // Unknown packages fall to the default case with a null icon and an empty label. The
        // flag-gated cases also keep those values when their flag is off.
        switch (appPackage) {
            case "com.sec.kidsplat.phone":
                appIcon = mContext.getResources().getDrawable(R.drawable.ic_kids_call_icon, mContext.getTheme());
                appLabel = mContext.getResources().getString(R.string.kid_call_app);
                break;

            case "com.sec.kidsplat.camera":
                appIcon = mContext.getResources().getDrawable(R.drawable.ic_kids_camera_icon, mContext.getTheme());
                appLabel = mContext.getResources().getString(R.string.kid_camera_app);
                break;

            case "com.sec.kidsplat.kidsgallery":
                appIcon = mContext.getResources().getDrawable(R.drawable.ic_kids_gallery_icon, mContext.getTheme());
                appLabel = mContext.getResources().getString(R.string.kid_gallery_app);
                break;

            case "com.sec.android.app.kidsapps":
                appIcon = mContext.getResources().getDrawable(R.drawable.ic_kids_store_icon, mContext.getTheme());
                appLabel = mContext.getResources().getString(R.string.kid_store_app);
                break;

            case "com.sec.kidsplat.media.kidsmusic":
                appIcon = mContext.getResources().getDrawable(R.drawable.ic_kids_kidsmusic_icon, mContext.getTheme());
                appLabel = mContext.getResources().getString(R.string.kid_kidsmusic_app);
                break;

            case "com.sec.kidsplat.media.kidsmedia":
                appIcon = mContext.getResources().getDrawable(R.drawable.ic_kids_kidstv_icon, mContext.getTheme());
                appLabel = mContext.getResources().getString(R.string.kid_kidstv_app);
                break;

            case "com.sec.kidsplat.drawing":
                appIcon = mContext.getResources().getDrawable(R.drawable.ic_kids_drawing_icon, mContext.getTheme());
                appLabel = mContext.getResources().getString(R.string.kid_drawing_app);
                break;

            case "com.sec.kidsplat.kidstalk":
                appIcon = mContext.getResources().getDrawable(R.drawable.ic_kids_kidstalk_icon, mContext.getTheme());
                appLabel = mContext.getResources().getString(R.string.kid_kidstalk_app);
                break;

            case "com.sec.android.app.kids3d":
                appIcon = mContext.getResources().getDrawable(R.drawable.ic_kids_3d_icon, mContext.getTheme());
                appLabel = mContext.getResources().getString(R.string.kid_3d_app);
                break;

            case "com.sec.kidsplat.kidsbcg":
                appIcon = mContext.getResources().getDrawable(R.drawable.ic_kids_bcg_icon, mContext.getTheme());
                appLabel = mContext.getResources().getString(R.string.kid_bcg_app);
                break;

            case "mobi.abcmouse.samsung":
                if (isSupportUSstubApps) {
                    appIcon = mContext.getResources().getDrawable(R.drawable.ic_kids_abcmouse_icon, mContext.getTheme());
                    appLabel = "ABCMouse for Samsung";
                }
                break;

            case "com.clearchannel.iheartkids":
                if (isSupportUSstubApps) {
                    appIcon = mContext.getResources().getDrawable(R.drawable.ic_kids_iheartradio_icon, mContext.getTheme());
                    appLabel = "iHeartRadio Family";
                }
                break;

            case "org.pbskids.video.kidscontrol":
                if (isSupportUSstubApps) {
                    appIcon = mContext.getResources().getDrawable(R.drawable.ic_kids_pbskids_icon, mContext.getTheme());
                    appLabel = "PBS KIDS Video for Kids Mode";
                }
                break;

            case "com.lego.common.legolife":
                if (isSupportLegoLife) {
                    appIcon = mContext.getResources().getDrawable(R.drawable.ic_kids_legolife_icon, mContext.getTheme());
                    appLabel = "LEGO Life";
                }
                break;

            case "com.sec.kidsplat.kidsbrowser":
                appIcon = mContext.getResources().getDrawable(R.drawable.ic_kids_kidsbrowser_icon, mContext.getTheme());
                appLabel = mContext.getResources().getString(R.string.kid_browser_app);
                break;

            case "se.filimundus.briorailway.galaxy":
                appIcon = mContext.getResources().getDrawable(2130837612, mContext.getTheme());
                appLabel = "BRIO World";
                break;

            case "com.tocaboca.tocahairsalon3":
                appIcon = mContext.getResources().getDrawable(2130837617, mContext.getTheme());
                appLabel = "Toca Hair Salon3";
                break;

            default:
                appLabel = "";
        }

        // The unpacked value is passed through from the caller, and setStub(true) marks the result
        // as a placeholder rather than an installed activity.
        final KidsApp app = new KidsApp(appComponentName, unpacked, false, appIcon, appLabel, pageNo);
        app.setStub(true);

        return app;
    }

    /**
     * The gallery and camera packages are always added; the store and phone packages depend on
     * device checks, then the two resource arrays are appended, and the last two additions depend
     * on the constructor flags.
     */
    private void loadStubPackageNames(Context context) {
        mStubAppsPackageList.add("com.sec.kidsplat.kidsgallery");
        mStubAppsPackageList.add("com.sec.kidsplat.camera");

        if (InstallerUtilities.isSupportKidsStore(context)) {
            mStubAppsPackageList.add("com.sec.android.app.kidsapps");
        }

        if (SettingsUtils.isVoiceCapable(context)) {
            mStubAppsPackageList.add("com.sec.kidsplat.phone");
        }

        mStubAppsPackageList.addAll(Arrays.asList(context.getResources().getStringArray(R.array.common_stub_apps_package_list)));
        mStubAppsPackageList.addAll(Arrays.asList(context.getResources().getStringArray(R.array.kor_stub_apps_package_list)));

        if (isSupportUSstubApps) {
            mStubAppsPackageList.addAll(Arrays.asList(context.getResources().getStringArray(R.array.us_stub_apps_package_list)));
        }

        if (isSupportLegoLife) {
            mStubAppsPackageList.add("com.lego.common.legolife");
        }
    }

    /**
     * Rows come back ordered by _id ascending, and the cursor is closed by try-with-resources.
     * Returns the immutable Collections.EMPTY_LIST when the query gives a null cursor or no rows,
     * so callers must not add to that result.
     */
    @Override
    public List getAvailableKidsApps(int kidsId) {

        String selection = "kid_id = " + kidsId;

        final long beforetime = System.currentTimeMillis();

        try (Cursor cursor = mContentResolver.query(Contracts.AppWhiteList.URI, null, selection, null, "_id ASC")) {
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

                KidsLog.d(TAG, String.format("for user %d where request (%s) fond %d records", mUserId, selection, cursor.getCount()));

                final List white_apps_list = new ArrayList(cursor.getCount());

                // A missing column throws IllegalArgumentException, which propagates out of this
                // method.
                final int nameIndex = cursor.getColumnIndexOrThrow("title");
                final int componentIndex = cursor.getColumnIndexOrThrow("componentName");
                final int unpackedIndex = cursor.getColumnIndexOrThrow("cell");
                final int pageNoIndex = cursor.getColumnIndexOrThrow("pageNo");

                do {

                    // The cell column holds an int that is read back as the unpacked flag.
                    boolean isUnpacked = ConversionUtils.convertIntToBool(cursor.getInt(unpackedIndex));
                    String appLabel = cursor.getString(nameIndex);
                    String flattenActivity = cursor.getString(componentIndex);
                    ComponentName activity = ComponentName.unflattenFromString(flattenActivity);
                    int pageNo = cursor.getInt(pageNoIndex);

                    // A row whose title equals a stub package name is forced to unpacked even if
                    // its stored cell is 0; for example, title "com.sec.kidsplat.camera" with cell
                    // 0 gives isUnpacked true.
                    if (KidsModeUtilities.STUB_APPS_ENABLED && appLabel != null) {
                        for (int i = 0; i < mStubAppsPackageList.size(); i++) {
                            if (appLabel.equals(mStubAppsPackageList.get(i))) {
                                isUnpacked = true;
                            }
                        }
                    }

                    KidsLog.d(TAG, "app in db: " + activity + ", unpacked = " + isUnpacked);

                    // For a resolving activity, the stored title is replaced by the activity's
                    // current label.
                    if (checkIfAppExist(activity)) {
                        try {
                            // If this second lookup throws, the stack trace is printed and the row
                            // is skipped.
                            final ActivityInfo info = mPkgMgr.getActivityInfo(activity, PackageManager.GET_INTENT_FILTERS);

                            appLabel = info.loadLabel(mPkgMgr).toString();

                            // When themed icons are disabled, the icon comes from the activity's
                            // own resources by its icon resource id; otherwise PackageManager
                            // supplies the activity icon.
                            if (SystemUtil.getDisablePkgThemeIcon(mContext)) {
                                Resources res = mPkgMgr.getResourcesForActivity(activity);
                                Drawable icon = BaseActivityUtils.setAppIcon(res, info.getIconResource());
                                KidsApp kidsApp = new KidsApp(activity, isUnpacked, false, icon, appLabel, pageNo);
                                white_apps_list.add(kidsApp);
                            } else {
                                white_apps_list.add(new KidsApp(activity, isUnpacked, false, mPkgMgr.getActivityIcon(activity), appLabel, pageNo));
                            }

                            KidsLog.d(TAG, " app Exists: " + activity.getPackageName());
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Not installed: shown as a stub app when its package is a known stub
                        if (mStubAppsPackageList.contains(appLabel)) {
                            // appLabel still holds the title column here and serves as the package
                            // name passed to getWhiteApp; rows whose title is not in the list are
                            // dropped.
                            white_apps_list.add(getWhiteApp(appLabel, flattenActivity, isUnpacked, pageNo));
                        }
                    }
                } while (cursor.moveToNext());

                for (Object kidsApp : white_apps_list) {
                    KidsApp app = (KidsApp) kidsApp;
                    KidsLog.d(TAG, "white list kids apps " + "TITLE [" + app.getTitle() + "], COMPONENT [" + app.getComponent() + "]");
                }

                // Elapsed time covers the whole loop, including every PackageManager lookup.
                final long actionTime = System.currentTimeMillis() - beforetime;
                KidsLog.d(TAG, "Elapsed time : " + actionTime);

                return white_apps_list;
            } else {
                KidsLog.i(TAG, "installed kids apps not found");
                return Collections.EMPTY_LIST;
            }
        }
    }

    /**
     * One ContentValues is reused, so its cell key is overwritten on each pass. An empty apps
     * array does nothing, and the update count is ignored, so an app with no matching row changes
     * nothing.
     */
    @Override
    public void updateApps(int kid_id, KidsApp... apps) {
        ContentValues values = new ContentValues();
        for (KidsApp app : apps) {
            // sqlEscapeString wraps the flattened component in single quotes and doubles any
            // quotes inside it.
            String where = "kid_id= " + kid_id + " AND componentName = " + DatabaseUtils.sqlEscapeString(app.getComponent().flattenToString());
            // The boolean goes into the cell column, which getAvailableKidsApps reads back as an
            // int.
            values.put("cell", app.isUnpacked());
            mContentResolver.update(Contracts.AppWhiteList.URI, values, where, null);
        }
    }
}
