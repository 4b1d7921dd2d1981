package modules

import activitymonitor.SessionController
import app.sandbox.LauncherAppsLoader
import app.sandbox.SandboxCallbacks
import app.sandbox.SandboxXmlLoader
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The program's own Koin definitions, loaded when the Application starts: the sandbox session
 * controller. The custom source (a CustomSetterController built from the preferences, or from a
 * bundle when one is passed) is defined with the custom data definitions of ModuleFactory.
 */
object AppModule {
    @JvmField
    val module: Module = module {
        single { SessionController(SandboxXmlLoader(), LauncherAppsLoader(), SandboxCallbacks()) }
    }
}
