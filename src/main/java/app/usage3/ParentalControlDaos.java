package app.usage3;

import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase_Impl;

public final class ParentalControlDaos {
    public final ClearStatement alarmDao;
    public final EntityInsertionBinder appUsageDao;
    public final ClearStatement blockedAppDao;
    public final ClearStatement policyDao;
    public final ParentalControlDatabase_Impl database;
    public final ClearStatement profileDao;
    public final ClearStatement scheduleDao;
    public final ClearStatement sessionDao;
    public final ClearStatement settingsDao;
    public final ClearStatement timeLimitDao;
    public final ClearStatement usageDao;

    /**
     * Every DAO shares the one database passed in.
     */
    public ParentalControlDaos(ParentalControlDatabase_Impl parentalControlDatabase_Impl) {
        this.database = parentalControlDatabase_Impl;
        // The numeric argument is the only thing that tells the wrapper instances apart, so each
        // field must stay paired with its number.
        this.appUsageDao = new EntityInsertionBinder(parentalControlDatabase_Impl, 9);
        this.timeLimitDao = new ClearStatement(parentalControlDatabase_Impl, 18);
        this.blockedAppDao = new ClearStatement(parentalControlDatabase_Impl, 19);
        this.scheduleDao = new ClearStatement(parentalControlDatabase_Impl, 20);
        this.usageDao = new ClearStatement(parentalControlDatabase_Impl, 21);
        this.alarmDao = new ClearStatement(parentalControlDatabase_Impl, 22);
        this.profileDao = new ClearStatement(parentalControlDatabase_Impl, 23);
        this.sessionDao = new ClearStatement(parentalControlDatabase_Impl, 24);
        this.policyDao = new ClearStatement(parentalControlDatabase_Impl, 25);
        this.settingsDao = new ClearStatement(parentalControlDatabase_Impl, 16);
        new ClearStatement(parentalControlDatabase_Impl, 17);
    }
}
