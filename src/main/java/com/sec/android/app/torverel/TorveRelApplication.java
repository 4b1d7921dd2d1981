/*
 * Sets up app-wide singletons when the process starts. The sound manager and the parental-control
 * managers receive the application context, then a chained uncaught-exception handler is installed
 * and SALogUtil is started. All of this runs once in onCreate, in the order written.
 */
package com.sec.android.app.torverel;

import android.app.Application;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.sec.android.app.torverel.sound.SoundManager;
import com.sec.android.app.torverel.util.exceptionhandler.SafeUninitializer;
import com.sec.android.app.torverel.util.exceptionhandler.UncaughtExceptionHandler;
import com.sec.kidsplat.parentalcontrol.controller.manager.ApplicationManager;
import com.sec.kidsplat.parentalcontrol.controller.manager.CharacterManager;
import com.sec.kidsplat.parentalcontrol.controller.manager.ContactsManager;
import com.sec.kidsplat.parentalcontrol.controller.manager.ParentMediaManager;
import com.sec.kidsplat.parentalcontrol.controller.manager.PlayTimeManager;
import com.sec.kidsplat.parentalcontrol.controller.manager.TutorialManager;
import com.sec.kidsplat.parentalcontrol.controller.manager.UserManager;
import com.sec.kidsplat.parentalcontrol.controller.setupwizard.SetupWizardManager;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;
import com.sec.garririo.utils.KidsLog;

import java.util.ArrayList;
import java.util.List;

public class TorveRelApplication extends Application {
    private static final String TAG = TorveRelApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        // Each manager is given the same application context here, before any activity can use it.
        SoundManager.init(getApplicationContext());
        BaseActivityUtils.getInstance(getApplicationContext());
        ApplicationManager.getInstance().setContext(getApplicationContext());
        PlayTimeManager.getInstance().setContext(getApplicationContext());
        ParentMediaManager.getInstance().setContext(getApplicationContext());
        UserManager.getInstance().setContext(getApplicationContext());
        ContactsManager.getInstance().setContext(getApplicationContext());
        CurrentUser.getInstance().setContext(getApplicationContext());
        // SetupWizardManager's context setter is static, so the instance is created first and the
        // context is then set on the class.
        SetupWizardManager.getInstance();
        SetupWizardManager.setContext(getApplicationContext());
        TutorialManager.getInstance().setContext(getApplicationContext());
        CharacterManager.getInstance().setContext(getApplicationContext());
        // The handler is registered after the managers are set up; SALogUtil is given the
        // Application itself rather than its context.
        registerUncaughtExceptionHandler();
        SALogUtil.init(this);
    }

    private void registerUncaughtExceptionHandler() {
        try {
            // The list holds a single SafeUninitializer bound to this Application.
            List crashInitializers = new ArrayList<>();
            crashInitializers.add(new SafeUninitializer(this));
            // The new handler receives the previously installed default handler, so the existing
            // one is passed along rather than dropped; any exception during setup is logged and
            // startup continues.
            Thread.setDefaultUncaughtExceptionHandler(
                    new UncaughtExceptionHandler(crashInitializers, Thread.getDefaultUncaughtExceptionHandler()));
        } catch (Exception e) {
            KidsLog.e(TAG, "Failed registerUncaughtExceptionHandler : " + e.getMessage());
        }
    }
}
