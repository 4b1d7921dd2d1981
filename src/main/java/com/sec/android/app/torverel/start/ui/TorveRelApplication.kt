/*
 * Application start-up runs in one pass on process creation. It hands the application context to
 * the device singleton and the manager singletons, sets up sound, theme and analytics, and sets
 * the locale flag from a secure setting. It installs a chained uncaught-exception handler and
 * starts the dependency container under a lock. Finally it initializes WorkManager through this
 * class's own Configuration.Provider.
 */
package com.sec.android.app.torverel.start.ui

import com.samsung.android.samsunganalytics.SALogUtil
import com.sec.android.app.torverel.sound.SoundManager
import com.sec.android.app.torverel.theme.ThemeManager
import com.sec.garririo.device.concrete.AndroidDevice
import com.sec.kidsplat.parentalcontrol.controller.manager.ApplicationManager
import com.sec.kidsplat.parentalcontrol.controller.manager.CharacterManager
import com.sec.kidsplat.parentalcontrol.controller.manager.ContactsManager
import com.sec.kidsplat.parentalcontrol.controller.manager.ParentMediaManager
import com.sec.kidsplat.parentalcontrol.controller.manager.PlayTimeManager
import com.sec.kidsplat.parentalcontrol.controller.manager.TutorialManager
import com.sec.kidsplat.parentalcontrol.controller.manager.UserManager
import com.sec.kidsplat.parentalcontrol.controller.setupwizard.SetupWizardManager
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils
import com.sec.kidsplat.parentalcontrol.util.CurrentUser
import analytics.AnalyticsHelper
import android.app.Application
import android.provider.Settings
import androidx.work.Configuration
import androidx.work.WorkManager
import app.logging.LogHelper
import app.config2.AppConfigHolder
import com.bumptech.glide.d
import com.sec.android.app.torverel.R
import org.koin.core.Koin as UsageHelper
import garririo.crash.CrashHandlerChain
import crash.CrashStatus
import errorhandling.CrashHandler
import app.di.KidsModules
import app.diagnostics.SdkUtils
import org.koin.core.error.KoinAppAlreadyStartedException as AppAlreadyStartedException
import app.lottie.log.LottieLogHolder
import modules.AppModule
import injection.ComponentRegistry
import app.theme.ThemeResources
import app.bitmap.LocaleUtils

class TorveRelApplication : Application(), Configuration.Provider {

    override fun onCreate() {
        super.onCreate()

        val appContext = applicationContext
        d.setUp(appContext)
        // The device facts (connectivity, storage, telephony) that the data and sandbox classes and the
        // older version's code read.
        AndroidDevice.initInstance(appContext)
        // The older version's screens, receivers and services reach their managers, which keep the
        // application context.
        SoundManager.init(appContext)
        BaseActivityUtils.getInstance(appContext)
        ApplicationManager.getInstance().setContext(appContext)
        PlayTimeManager.getInstance().setContext(appContext)
        ParentMediaManager.getInstance().setContext(appContext)
        UserManager.getInstance().setContext(appContext)
        ContactsManager.getInstance().setContext(appContext)
        CurrentUser.getInstance().setContext(appContext)
        SetupWizardManager.setContext(appContext)
        TutorialManager.getInstance().setContext(appContext)
        CharacterManager.getInstance().setContext(appContext)
        // The older version's theme, whose pictures its screens (the installer's install-all) draw.
        ThemeManager.initInstance()
        SALogUtil.init(this)
        // Analytics starts only when SdkUtils allows data, while SALogUtil above is set up in
        // every case.
        if (!SdkUtils.isDataNotAllowed()) {
            AnalyticsHelper.init(this)
        }
        // The flag is true only when the secure setting shopdemo is 1; a missing setting reads as
        // 0.
        LocaleUtils.initialized = Settings.Secure.getInt(contentResolver, "shopdemo", 0) == 1

        try {
            // The UN_INIT handler is always in the chain; DIAGMON is added only when the integer
            // resource is positive, after its SDK is set up.
            val crashStatusList: ArrayList<CrashHandler> =
                arrayListOf(CrashStatus.UN_INIT.handler)

            if (resources.getInteger(R.integer.runtime_feature_diagmon) > 0) {
                SdkUtils.initDiagMon(this)
                crashStatusList.add(CrashStatus.DIAGMON.handler)
            }

            // The handler in place before is handed to CrashHandlerChain together with the list,
            // and the chain then becomes the default.
            val originalUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(
                CrashHandlerChain(crashStatusList, originalUncaughtExceptionHandler)
            )
        } catch (e: Exception) {
            // Any exception while building the chain is logged, and start-up continues with the
            // default handler left as it was.
            LogHelper.logWarning("Failed registerUncaughtExceptionHandler. ", e.message, TAG)
        }

        // Locking on the holder and checking `logger` first means a second start in the same
        // process throws AppAlreadyStartedException instead of replacing the container.
        synchronized(LottieLogHolder.instance) {
            ComponentRegistry(4)
                .apply {
                    if (LottieLogHolder.logger != null)
                        throw AppAlreadyStartedException("A Koin Application has already been started")

                    LottieLogHolder.logger = this.value as UsageHelper
                    // The three module sets load in this order, then createEagerInstances builds
                    // the instances declared eager.
                    loadModules(AppConfigHolder.instance)
                    loadModules(KidsModules.allModules)
                    loadModules(AppModule.module)
                    createEagerInstances()
                }
        }

        ThemeResources.init()

        // Skipped when WorkManager is already initialized, since initializing it twice throws.
        if (!WorkManager.isInitialized()) WorkManager.initialize(this, workManagerConfiguration)
    }

    override fun getWorkManagerConfiguration(): Configuration {
        // A builder with no options set, so WorkManager runs with its default settings.
        return Configuration.Builder().build()
    }

    companion object {
        private const val TAG = "TorveRelApplication"
    }
}
