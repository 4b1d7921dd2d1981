package modules

import activitymonitor.SessionController
import android.os.Bundle
import app.preference.PreferenceSource
import app.sandbox.LauncherAppsLoader
import app.sandbox.SandboxCallbacks
import app.sandbox.SandboxXmlLoader
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The program's own Koin definitions, loaded when the Application starts: the sandbox session
 * controller, and the custom source built from the preferences (or from a bundle when one is
 * passed).
 */
object AppModule {
    @JvmField
    val module: Module = module {
        single { SessionController(SandboxXmlLoader(), LauncherAppsLoader(), SandboxCallbacks()) }
        factory { params -> PreferenceSource(params.getOrNull<Bundle>()) }
    }
}
