package com.sec.android.app.torverel;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import app.prefs.DeviceInfo;
import app.screen.KidsModeManager;
import app.screen.KidsModeState;
import app.torverel.util.UserProfileManager;
import app.usage3.DatabaseProvider;

import com.bumptech.glide.d;
import com.sec.android.app.torverel.data.creation.database.CreationDatabase;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.data.sideload.database.SideLoadDatabase;
import com.sec.garririo.device.concrete.AndroidDevice;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * Tests of jobs that read or write the program's databases. The program opens each database, and
 * keeps its device facts, context and work manager, once per process, while each test's
 * Application has files of its own: each test closes and forgets them, as a restore does with the
 * databases.
 */
public abstract class DatabaseTest extends ProgramTest {

    /** A child profile, as the profile screens store it; its id. */
    protected static int addProfile(Context context, String name) {
        SupportSQLiteDatabase db = DatabaseProvider.INSTANCE.getDatabase(context).getOpenHelper().getWritableDatabase();
        db.execSQL(
                "INSERT INTO users (name, color, birth_date, friend, show_content_page, show_recommended_app,"
                        + " storage_location, creation_time, use_screen_time, use_app_in_sleep,"
                        + " enable_left_app_in_sleep, enable_right_app_in_sleep) VALUES (?, 'red', 0, 'Changeable_Lulu', 1, 1, 0, '', 0, 0, 0, 0)",
                new Object[]{name});
        try (Cursor cursor = db.query("SELECT _id FROM users WHERE name = ?", new Object[]{name})) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    /** A child profile that the setup made the current one, as TorveRel starts with it; its id. */
    protected static int chooseProfile(Context context, String name) {
        int id = addProfile(context, name);
        DatabaseProvider.INSTANCE.getDatabase(context).getOpenHelper().getWritableDatabase().execSQL(
                "UPDATE setup_info SET current_user_id = ?, device_provision = 1", new Object[]{id});
        return id;
    }

    @Before
    public void startFromThisApplication() throws Exception {
        // An earlier test of another kind may have left what the start keeps per process: it is
        // let go, and made again from this test's Application as its start does.
        closeTheDatabases();
        Application app = RuntimeEnvironment.getApplication();
        d.setUp(app);
        AndroidDevice.initInstance(app);
        WorkManager.initialize(app, ((Configuration.Provider) app).getWorkManagerConfiguration());
    }

    @After
    public void closeTheDatabases() throws Exception {
        // The current profile and the kids mode state, which the program keeps per process.
        UserProfileManager.INSTANCE.reinitialize();
        KidsModeManager.INSTANCE.setCurrentState(KidsModeManager.INSTANCE.createState(KidsModeState.READY));
        if (ParentalControlDatabase.instance != null) ParentalControlDatabase.instance.reset();
        if (CreationDatabase.Companion.getINSTANCE() != null) CreationDatabase.Companion.getINSTANCE().reset();
        if (SideLoadDatabase.Companion.getInstance() != null) SideLoadDatabase.Companion.getInstance().reset();
        Field device = AndroidDevice.class.getDeclaredField("sInstance");
        device.setAccessible(true);
        device.set(null, null);
        DeviceInfo.instance = null;
        Field workManager = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        workManager.setAccessible(true);
        workManager.set(null, null);
        WorkManagerImpl.setDelegate(null);
    }
}
