/*
 * Opens and maintains the provider's single SQLite database file and passes each table class its
 * create and upgrade calls. One shared helper is created lazily under a class lock. onOpen turns
 * on foreign-key enforcement so that the ON DELETE CASCADE links to UserInfo take effect. onCreate
 * builds the tables in a fixed order, and onUpgrade chooses which tables to upgrade from the
 * target schema number.
 */
package com.sec.kidsplat.parentalcontrol.provider;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sec.garririo.utils.KidsLog;

/**
 * Database Helper class.
 */
public class ParentalControlDatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = ParentalControlDatabaseHelper.class.getSimpleName();
    private static final String DATABASE_NAME = "kidsplat_parental_control_provider.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database, passing
     * the stored number and this one.
     */
    private static final int DATABASE_VERSION = 3;
    /**
     * Kept for UsedTimeLimitTable.onCreate and for the broadcast sent during an upgrade to schema
     * 2.
     */
    private Context mContext;
    private static ParentalControlDatabaseHelper mInstance;

    private ParentalControlDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * Only the context from the first call is stored; later calls get the same helper, and their
     * context argument is ignored.
     */
    public static synchronized ParentalControlDatabaseHelper getInstance( Context context) {
        if (mInstance == null) {
            mInstance = new ParentalControlDatabaseHelper(context);
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UserInfo, which the usage tables reference through foreign keys with ON DELETE CASCADE,
        // is created first.
        UserInfoTable.onCreate(db);
        UserInfoLimitsTable.onCreate(db);

        ApplicationWhiteListTable.onCreate(db);
        EventsTable.onCreate(db);
        StickerChartTable.onCreate(db);
        SideLoadedTable.onCreate(db);
        DeviceUsedAllTable.onCreate(db);
        DeviceUsedDaysTable.onCreate(db);
        MostUsedApplicationAllTable.onCreate(db);
        MostUsedApplicationDaysTable.onCreate(db);
        MostUsedContactsAllTable.onCreate(db);
        MostUsedContactsDaysTable.onCreate(db);
        MostUsedVideoAllTable.onCreate(db);
        MostUsedVideoDaysTable.onCreate(db);
        SetupWizardTable.onCreate(db);
        ContactsWhitelistTable.onCreate(db);
        TutorialTable.onCreate(db);

        CharacterTable.onCreate(db);
        UsedTimeLimitTable.onCreate(db, mContext);
        CharacterTable.onCreate(db);
        HouseTable.onCreate(db);
        ThemeInfoTable.onCreate(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // SQLite leaves foreign-key enforcement off for each connection by default. Without this
        // call, deleting a UserInfo row would not remove the matching usage rows.
        db.setForeignKeyConstraintsEnabled(true);
        super.onOpen(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A target of 3 asks only UserInfoTable to upgrade, so a move from 1 to 3 takes this
        // branch. Any other target runs onUpgrade for every listed table.
        if (newVersion == 3) {
            UserInfoTable.onUpgrade(db, oldVersion, newVersion);
        } else {
            UserInfoTable.onUpgrade(db, oldVersion, newVersion);

            ApplicationWhiteListTable.onUpgrade(db, oldVersion, newVersion);
            EventsTable.onUpgrade(db, oldVersion, newVersion);
            StickerChartTable.onUpgrade(db, oldVersion, newVersion);
            SideLoadedTable.onUpgrade(db, oldVersion, newVersion);
            DeviceUsedAllTable.onUpgrade(db, oldVersion, newVersion);
            DeviceUsedDaysTable.onUpgrade(db, oldVersion, newVersion);
            MostUsedApplicationAllTable.onUpgrade(db, oldVersion, newVersion);
            MostUsedApplicationDaysTable.onUpgrade(db, oldVersion, newVersion);
            MostUsedContactsAllTable.onUpgrade(db, oldVersion, newVersion);
            MostUsedContactsDaysTable.onUpgrade(db, oldVersion, newVersion);
            MostUsedVideoAllTable.onUpgrade(db, oldVersion, newVersion);
            MostUsedVideoDaysTable.onUpgrade(db, oldVersion, newVersion);

            SetupWizardTable.onUpgrade(db, oldVersion, newVersion);
            ContactsWhitelistTable.onUpgrade(db, oldVersion, newVersion);
            TutorialTable.onUpgrade(db, oldVersion, newVersion);


            CharacterTable.onUpgrade(db, oldVersion, newVersion);
            HouseTable.onUpgrade(db, oldVersion, newVersion);
            ThemeInfoTable.onUpgrade(db, oldVersion, newVersion);

            // Only for target 2, after the tables upgrade, a broadcast is sent that reaches only
            // receivers holding the named permission.
            if (newVersion == 2) {
                KidsLog.d(TAG,"Sending broadcast to update prefs");
                mContext.sendBroadcast(new Intent("com.sec.kidsplat.parentalcontrol.intent.action.PACKAGE_UPGRADE"), "com.samsung.torverel.PARENTALCONTROL_PERMISSION.KIDS_MODE_UPGRADE");
            }
        }
    }
}
