/*
 * Stores each child's app layout as Room rows in the apps table and upgrades older layouts into
 * it. An instance maps one row, converting to and from AppModel, with page and position packed
 * into the _id by AppsIDGenerator. The static migration() entry point runs the upgrade step for
 * one version pair against the older ApplicationWhitelist table. The 6→7 step first collects rows
 * into the static per-kid maps, then inserts them into the new table and drops the old one. The
 * 5→6 step shares sLastPosition with insertNewLastHotseat, so it must set that field before the
 * insert runs.
 */
package com.sec.android.app.torverel.data.parentalcontrol.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import com.samsung.android.compat.SemSystemProperties;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.sec.android.app.torverel.common.utils.AppConstant;
import com.sec.android.app.torverel.common.utils.PackageManagerUtils;
import com.sec.android.app.torverel.data.utils.AppsIDGenerator;
import com.sec.garririo.data.dao.EntityWrapper;
import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.utils.KidsLog;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

/**
 * Deleting a users row cascades to every apps row whose kid_id points at it.
 */
@Entity(tableName = Apps.TABLE_NAME,
        foreignKeys = @ForeignKey(entity = User.class,
                parentColumns = Apps._ID,
                childColumns = Apps.KID_ID,
                onDelete = ForeignKey.CASCADE))
public class Apps implements EntityWrapper {
    private static final String TAG = Apps.class.getSimpleName();
    public static final String TABLE_NAME = "apps";
    public static final String _ID = "_id";
    private static final int LEGACY_INDEX_KIDS_ID = 0;
    private static final int LEGACY_INDEX_PKG_NAME = 1;
    private static final int LEGACY_INDEX_COMP_NAME = 2;
    private static final int LEGACY_INDEX_PAGE_NO = 3;
    private static final int LEGACY_INDEX_POS_NO = 4;
    private static final int LEGACY_INDEX_CELL = 5;
    public static final String KID_ID = "kid_id";
    private static final String PACKAGE_NAME = "package_name";
    private static final String COMPONENT_NAME = "component_name";
    private static final String CELL = "cell";
    /**
     * Set only by migrationFrom5To6 and read as raw SQL text by insertNewLastHotseat, so it stays
     * null until the 5→6 step runs.
     */
    private static String sLastPosition;

    @PrimaryKey
    @ColumnInfo(name = _ID)
    long mID;

    @ColumnInfo(name = KID_ID)
    int mKidId;

    @ColumnInfo(name = PACKAGE_NAME)
    @NonNull
    String mPackageName;

    @ColumnInfo(name = COMPONENT_NAME)
    String mComponentName;

    @ColumnInfo(name = CELL)
    int mCell;

    /**
     * Holds the source row count from the last version 6 scan that returned rows; if a scan finds
     * no rows the previous value stays, starting at 0.
     */
    private static int sPrevCountMigration6to7;
    /**
     * Both maps are filled by makeHashMapDataToInsertVersion7DB and read afterwards by
     * migrationFrom6To7 and insertKidsStudioInVersion7DB; they are cleared only at the start of
     * the next fill.
     */
    private static final SparseArray<List<AppModel>> sAppMapMigration6to7 = new SparseArray<>();
    private static final SparseArray<List<AppModel>> sHotseatMapMigration6to7 = new SparseArray<>();

    @Override
    public AppModel getEntity() {
        // Page and position are not stored as columns, so they are decoded back out of mID.
        return new AppModel(mKidId, mPackageName, mComponentName,
                AppsIDGenerator.getPageNoByID(mID), AppsIDGenerator.getPosNoByID(mID), mCell);
    }

    public void initApps(AppModel model) {
        // Page and position are folded into the primary key here, which is why getEntity must
        // decode them from mID.
        this.mID = AppsIDGenerator.generateID(model.getKidId(), model.getPageNo(), model.getPosition());
        this.mKidId = model.getKidId();
        this.mPackageName = model.getPackageName();
        this.mComponentName = model.getComponentName();
        this.mCell = model.getCell();
    }

    private static String getCountryISOCode() {
        return SemSystemProperties.get("ro.csc.countryiso_code");
    }

    /**
     * Only the pairs 3→4, 5→6 and 6→7 do any work; any other pair just logs.
     */
    public static void migration(Context context, SupportSQLiteDatabase database, int startVersion, int endVersion) {
        KidsLog.i(TAG, "Apps migration from " + startVersion + " to " + endVersion);

        if (startVersion == 3 && endVersion == 4) {
            migrationFrom3To4(database);
        } else if (startVersion == 5 && endVersion == 6) {
            String[] playStoreList = {"US", "CA", "MX", "KR"};
            // The 5→6 step runs only when the device country code is one of the four listed; on
            // any other device the version changes with no data change.
            if (Arrays.asList(playStoreList).contains(getCountryISOCode())) {
                KidsLog.i(TAG, "need to migrate from 5 to 6 because ISO is : " + getCountryISOCode());
                migrationFrom5To6(database, context);
            }
        } else if (startVersion == 6 && endVersion == 7) {
            migrationFrom6To7(database, context);
        }
    }

    private static void migrationFrom3To4(SupportSQLiteDatabase database) {
        // Version 4 : move phone, camera, gallery to hotseat
        String[] titleArray = new String[]{
                "com.sec.kidsplat.phone",
                "com.sec.kidsplat.camera",
                "com.sec.kidsplat.kidsgallery"
        };

        // The three hotseat updates commit together as one transaction.
        database.beginTransaction();

        for (String title : titleArray) {
            // pageNo -99 is the hotseat marker that later steps test for.
            database.execSQL("UPDATE ApplicationWhitelist SET pageNo = -99 WHERE title = '"
                    + title + "'");
        }

        database.setTransactionSuccessful();
        database.endTransaction();

        // Version 4 : remove com.sec.android.app.kidsapps
        database.delete("ApplicationWhitelist", "title=?",
                new String[]{"com.sec.android.app.kidsapps"});

        // Version 4 : if componentName is null or empty remove app
        String[] removeAppsList = {
                "com.tocaboca.tocahairsalon3",
                "se.filimundus.briorailway.galaxy",
                "mobi.abcmouse.samsung",
                "com.clearchannel.iheartkids",
                "org.pbskids.video.kidscontrol",
                "com.lego.common.legolife"};

        database.beginTransaction();

        for (String title : removeAppsList) {
            // A listed package is removed only when its componentName is null or empty; rows with
            // a component are kept.
            database.delete("ApplicationWhitelist",
                    "(componentName IS NULL OR componentName='') AND title=?", new String[]{title});
        }

        database.setTransactionSuccessful();
        database.endTransaction();
    }

    private static void migrationFrom5To6(SupportSQLiteDatabase database, Context context) {
        // Last hotseat position : 4 on tablets, 2 otherwise
        sLastPosition = isTablet() ? "4" : "2";

        // Counts hotseat rows per kid as they are read; the first row for a kid starts the count
        // at 1.
        SparseIntArray hotseatCount = new SparseIntArray();
        // Map contains kid_id and title of the app placed beyond the last hotseat position
        SparseArray<String> appTitleInLastHotseat = new SparseArray<>();

        try (Cursor hotseat = database.query("SELECT * FROM ApplicationWhitelist WHERE pageNo = -99")) {
            if (hotseat != null) {
                while (hotseat.moveToNext()) {
                    int kidId = Integer.parseInt(hotseat.getString(
                            hotseat.getColumnIndex("kid_id")));

                    String title = hotseat.getString(hotseat.getColumnIndex("title"));

                    if (hotseatCount.indexOfKey(kidId) >= 0) {
                        int position = hotseatCount.get(kidId) + 1;
                        hotseatCount.put(kidId, position);

                        // On a phone the last position is 2, so a kid's third hotseat row gets
                        // count 3 and its title is recorded; later rows overwrite it, so only the
                        // last row past the limit is kept per kid.
                        if (position > Integer.valueOf(sLastPosition)) {
                            appTitleInLastHotseat.put(kidId, title);
                        }
                    } else {
                        hotseatCount.put(kidId, 1);
                    }
                }
            }
        } catch (Exception e) {
            KidsLog.w(TAG, "get last app in hotseat. " + e.getMessage());
        }

        // Each recorded app leaves the hotseat for the next free home slot before the new hotseat
        // app is inserted.
        for (int i = 0; i < appTitleInLastHotseat.size(); i++) {
            int kidId = appTitleInLastHotseat.keyAt(i);
            String title = appTitleInLastHotseat.get(kidId);
            movePreviousLastHotseat(database, String.valueOf(kidId), title);
        }

        insertNewLastHotseat(database, context);
    }

    /**
     * Builds the apps table, repacks the version 6 rows into the static maps, inserts them,
     * optionally adds one more package per kid, and finally drops ApplicationWhitelist.
     */
    private static void migrationFrom6To7(SupportSQLiteDatabase database, Context context) {
        // create apps table
        database.execSQL("CREATE TABLE apps (_id INTEGER NOT NULL PRIMARY KEY, "
                + "kid_id INTEGER NOT NULL, "
                + "package_name TEXT NOT NULL, "
                + "component_name TEXT, "
                + "cell INTEGER NOT NULL, "
                + "FOREIGN KEY (kid_id) REFERENCES users(_id) ON DELETE CASCADE)");

        // migration
        makeHashMapDataToInsertVersion7DB(database);

        // Despite its name, this holds per kid the highest linear home position, page times
        // APPS_COUNT_PER_PAGE plus position; hotseat apps never enter it.
        SparseIntArray hotSeatPosMap = new SparseIntArray();
        int successCnt = 0;

        for (int index = 0; index < sAppMapMigration6to7.size(); index++) {
            int kidId = sAppMapMigration6to7.keyAt(index);
            List<AppModel> appModelList = sAppMapMigration6to7.get(kidId);
            if (appModelList != null) {
                for (AppModel model : appModelList) {
                    if (insertApp(database, model)) {
                        successCnt++;
                    }
                    // Linear index: page 1, position 3 gives APPS_COUNT_PER_PAGE + 3.
                    int currentPositionInHomeAndKids = (model.getPageNo()
                            * AppConstant.APPS_COUNT_PER_PAGE) + model.getPosition();
                    int savedPositionInHomeAndKids = -1;

                    if (hotSeatPosMap.indexOfKey(kidId) >= 0) {
                        savedPositionInHomeAndKids = hotSeatPosMap.get(kidId);
                    }

                    // Starting from -1 means the first home app of a kid always sets the entry.
                    if (savedPositionInHomeAndKids < currentPositionInHomeAndKids) {
                        hotSeatPosMap.put(kidId, currentPositionInHomeAndKids);
                    }
                }
            }
        }

        for (int index = 0; index < sHotseatMapMigration6to7.size(); index++) {
            int kidId = sHotseatMapMigration6to7.keyAt(index);
            for (AppModel model : sHotseatMapMigration6to7.get(kidId)) {
                if (insertApp(database, model)) {
                    successCnt++;
                }
            }
        }

        // The extra package is added to the layout only when it is not installed on the device.
        if (!PackageManagerUtils.isPackageExist(context, "com.samsung.android.artstudio")) {
            insertKidsStudioInVersion7DB(database, hotSeatPosMap);
        }

        // insert check
        if (sPrevCountMigration6to7 != successCnt) {
            KidsLog.w(TAG, "migrationFrom6To7 is failed : " + successCnt);
        }

        // The old table is dropped even when some inserts failed.
        database.execSQL("DROP TABLE ApplicationWhitelist");
    }

    /**
     * Moves one hotseat app of a kid to the slot after that kid's last home app.
     */
    private static void movePreviousLastHotseat(SupportSQLiteDatabase database, String kidId, String title) {

        int pageNo = 0;
        int position = 0;
        // The subquery picks the kid's highest page, cast so that it compares as a number, and the
        // outer query returns every row on that page.
        try (Cursor lastAppInfo = database.query("SELECT * FROM ApplicationWhitelist"
                + " WHERE kid_id = " + kidId + " AND pageNo"
                + " IN (SELECT MAX(CAST(pageNo AS UNSIGNED)) FROM ApplicationWhitelist"
                + " WHERE kid_id = " + kidId + ")")) {
            // With no rows, page and position stay 0, and the app then goes to page 0 position 1.
            if (lastAppInfo != null && lastAppInfo.moveToFirst()) {
                pageNo = Integer.parseInt(lastAppInfo.getString(lastAppInfo.getColumnIndex("pageNo")));
                do {
                    int appPosition = Integer.parseInt(lastAppInfo.getString(lastAppInfo.getColumnIndex("position")));
                    if (appPosition > position) {
                        position = appPosition;
                    }
                } while (lastAppInfo.moveToNext());
            }
        } catch (Exception e) {
            KidsLog.w(TAG, "get max location. " + e.getMessage());
        }

        KidsLog.i(TAG, "migrationFrom5To6 maxPage : " + pageNo
                + " maxPos : " + position);

        // A highest position of 9 on tablets or 8 otherwise makes the app wrap to position 0 of
        // the next page; for example page 2 position 8 on a phone becomes page 3 position 0, while
        // position 5 becomes 6.
        if (position == (isTablet() ? 9 : 8)) {
            pageNo += 1;
            position = 0;
        } else {
            position += 1;
        }

        KidsLog.i(TAG, "migrationFrom5To6 new page : " + pageNo
                + " pos : " + position);

        KidsLog.i(TAG, "package(" + title + ") moved from hotseat to home kidId : " + kidId);
        // Only the hotseat row (pageNo -99) with that title for the kid is moved.
        database.execSQL("UPDATE ApplicationWhitelist SET pageNo = "
                + pageNo + " , position = " + position
                + " WHERE kid_id = " + kidId
                + " AND pageNo = -99 AND title = ?", new Object[]{title});
    }

    /**
     * Puts one chosen app at the last hotseat position for every kid found in
     * ApplicationWhitelist.
     */
    private static void insertNewLastHotseat(SupportSQLiteDatabase database, Context context) {
        String hotseatApp;
        // KR : bluepin app, others : kids play
        if (("KR").equalsIgnoreCase(getCountryISOCode())) {
            hotseatApp = "com.bluepin.kidsworldkrinkidsmode";
        } else {
            hotseatApp = "com.samsung.kidsplay";
        }

        // remove existing entries of the new last hotseat app
        database.delete("ApplicationWhitelist",
                "title=?", new String[]{hotseatApp});

        String compname = PackageManagerUtils.getFlattenedCompName(hotseatApp);

        database.beginTransaction();

        // On an exception setTransactionSuccessful is never reached, so endTransaction in finally
        // rolls back every insert of this loop.
        try (Cursor cursor = database.query("SELECT DISTINCT kid_id FROM ApplicationWhitelist")) {
            if (cursor != null) {
                KidsLog.i(TAG, "insertNewLastHotseat cursor cnt : " + cursor.getCount());
                while (cursor.moveToNext()) {
                    String kidId = cursor.getString(cursor.getColumnIndex("kid_id"));
                    database.execSQL("INSERT INTO ApplicationWhitelist ("
                            + "kid_id, "
                            + "cell, "
                            + "title, "
                            + "componentName, "
                            + "pageNo, "
                            + "position"
                            + ") VALUES ("
                            + kidId + ", "
                            + "-1, '"
                            + hotseatApp + "', '"
                            + compname + "', "
                            + "-99, "
                            + sLastPosition + ")");
                }
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            KidsLog.w(TAG, "insertNewLastHotseat. " + e.getMessage());
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Treats the device as a tablet only when the build characteristics property contains
     * "tablet".
     */
    private static boolean isTablet() {
        String deviceType = SemSystemProperties.get("ro.build.characteristics");
        return deviceType != null && deviceType.contains("tablet");
    }

    /**
     * Reads version 6 rows ordered by kid_id and rebuilds each kid's layout in the static maps,
     * packing home apps with no gaps.
     */
    private static void makeHashMapDataToInsertVersion7DB(SupportSQLiteDatabase database) {
        int appPageIndex;
        int appPosIndex;
        int preKidId;
        int currentKidId;
        int hotseatPos;

        // init
        appPageIndex = 0;
        appPosIndex = 0;
        currentKidId = -1;
        preKidId = -1;
        hotseatPos = 0;
        sHotseatMapMigration6to7.clear();
        sAppMapMigration6to7.clear();

        // Rows with pageNo 39 or higher and the one excluded title are left out, so they never
        // reach the new table.
        try (Cursor appInfoFromDBVersion6 = database.query("SELECT kid_id, "
                + "title, "
                + "componentName, "
                + "pageNo, "
                + "position, "
                + "cell"
                + " FROM ApplicationWhitelist"
                + " WHERE pageNo < 39"
                + " AND (title !='com.sec.kidsplat.media.kidsmedia')"
                + "ORDER BY kid_id")) {
            // An empty result leaves both maps empty and sPrevCountMigration6to7 unchanged.
            if (appInfoFromDBVersion6 != null && appInfoFromDBVersion6.moveToFirst()) {
                sPrevCountMigration6to7 = appInfoFromDBVersion6.getCount();
                KidsLog.i(TAG, "DB version_6 Cursor count : " + sPrevCountMigration6to7);

                do {
                    int _kidId = appInfoFromDBVersion6.getInt(0);
                    AppModel appModel = new AppModel(appInfoFromDBVersion6.getInt(0), // KID_ID
                            appInfoFromDBVersion6.getString(1), // TITLE
                            appInfoFromDBVersion6.getString(2), // COMPONENT_NAME
                            appInfoFromDBVersion6.getInt(3), // PAGE_NUM
                            appInfoFromDBVersion6.getInt(4), // POSITION
                            appInfoFromDBVersion6.getInt(5) // CELL
                    );
                    currentKidId = _kidId;

                    // init for new user
                    if ((preKidId == -1) || (preKidId != currentKidId)) {
                        appPageIndex = 0;
                        appPosIndex = 0;
                        hotseatPos = 0;
                        preKidId = currentKidId;
                    }

                    // Hotseat apps get consecutive positions 0, 1, 2 in cursor order, whatever
                    // position they had before.
                    if (appModel.getPageNo() == -99) { // hotseat
                        appModel.setPageNo(-99);
                        appModel.setPosition(hotseatPos);
                        hotseatPos++;
                        List<AppModel> newHotseatApp = new LinkedList<>();
                        if (sHotseatMapMigration6to7.indexOfKey(appModel.getKidId()) >= 0) {
                            // Each add copies the kid's current list into a new list and puts that
                            // back into the map.
                            Optional.ofNullable(sHotseatMapMigration6to7.get(appModel.getKidId()))
                                    .ifPresent(newHotseatApp::addAll);
                        }
                        newHotseatApp.add(appModel);
                        sHotseatMapMigration6to7.put(appModel.getKidId(), newHotseatApp);
                    } else {
                        // Home apps ignore their old page and position: each takes the next free
                        // slot, wrapping pages inside getPositionedApp.
                        AppModel newModel = getPositionedApp(appModel, appPageIndex, appPosIndex);
                        appPageIndex = newModel.getPageNo();
                        appPosIndex = newModel.getPosition() + 1;
                        List<AppModel> appList = new LinkedList<>();
                        if (sAppMapMigration6to7.indexOfKey(newModel.getKidId()) >= 0) {
                            Optional.ofNullable(sAppMapMigration6to7.get(newModel.getKidId()))
                                    .ifPresent(appList::addAll);
                        }
                        appList.add(newModel);
                        sAppMapMigration6to7.put(newModel.getKidId(), appList);
                    }
                } while (appInfoFromDBVersion6.moveToNext());
            }
        } catch (Exception e) {
            KidsLog.w(TAG, "migrationFrom6To7 Exception occurred : " + e.getMessage());
            // Rethrowing makes migrationFrom6To7 fail before the new table is filled and before
            // the old one is dropped.
            throw e;
        }
    }

    /**
     * Changes and returns the same AppModel; when the position has reached APPS_COUNT_PER_PAGE,
     * the app moves to position 0 of the next page.
     */
    private static AppModel getPositionedApp(AppModel targetApp, int currentPage, int currentPosition) {
        if (currentPosition >= AppConstant.APPS_COUNT_PER_PAGE) {
            currentPage++;
            currentPosition = 0;
        }

        targetApp.setPageNo(currentPage);
        targetApp.setPosition(currentPosition);

        return targetApp;
    }

    /**
     * Adds the hard-coded package in the slot after each kid's highest home position, taken from
     * prePositionMap.
     */
    private static void insertKidsStudioInVersion7DB(SupportSQLiteDatabase database, SparseIntArray prePositionMap) {
        for (int index = 0; index < prePositionMap.size(); index++) {
            int kidId = prePositionMap.keyAt(index);

            List<AppModel> appModelList = sAppMapMigration6to7.get(kidId);
            // A kid with no home list or no hotseat list gets nothing, because either null list
            // makes its flag false.
            boolean needToInsertInApps = !(appModelList == null)
                    ? appModelList.stream().noneMatch(appModel ->
                    "com.samsung.android.artstudio".equals(appModel.getPackageName())) : false;

            List<AppModel> hotseatModelList = sHotseatMapMigration6to7.get(kidId);
            boolean needToInsertInHotseat = !(hotseatModelList == null)
                    ? hotseatModelList.stream().noneMatch(appModel ->
                    "com.samsung.android.artstudio".equals(appModel.getPackageName())) : false;

            if ((needToInsertInApps && needToInsertInHotseat)) {
                ContentValues values = new ContentValues();
                // Example: if the highest slot is APPS_COUNT_PER_PAGE - 1 on page 0, prePosition
                // equals APPS_COUNT_PER_PAGE and the app lands on page 1 position 0.
                int prePosition = prePositionMap.get(kidId) + 1;

                values.put(_ID, AppsIDGenerator.generateID(kidId,
                        prePosition / AppConstant.APPS_COUNT_PER_PAGE,
                        prePosition % AppConstant.APPS_COUNT_PER_PAGE));
                values.put(KID_ID, kidId);
                values.put(PACKAGE_NAME, "com.samsung.android.artstudio");
                values.put(COMPONENT_NAME, "");
                values.put(CELL, -1);

                try {
                    // CONFLICT_ABORT surfaces a duplicate _id as an SQLException, which is only
                    // logged so other kids still get their row.
                    database.insert(Apps.TABLE_NAME, SQLiteDatabase.CONFLICT_ABORT, values);
                } catch (SQLException e) {
                    KidsLog.w(TAG, "KidsStudio insertion failed : " + e.getMessage());
                }
            }
        }
    }

    /**
     * Returns true only when the insert throws no SQLException; migrationFrom6To7 counts these
     * results.
     */
    private static boolean insertApp(SupportSQLiteDatabase database, AppModel model) {
        try {
            ContentValues values = new ContentValues();
            values.put(Apps._ID, AppsIDGenerator.generateID(model.getKidId(), model.getPageNo(), model.getPosition()));
            values.put(Apps.KID_ID, model.getKidId());
            values.put(Apps.PACKAGE_NAME, model.getPackageName());
            values.put(Apps.COMPONENT_NAME, model.getComponentName());
            values.put(Apps.CELL, model.getCell());
            database.insert(Apps.TABLE_NAME, SQLiteDatabase.CONFLICT_ABORT, values);
            return true;
        } catch (SQLException e) {
            KidsLog.w(TAG, "Insert exception. " + e.getMessage());
        }

        return false;
    }
}
