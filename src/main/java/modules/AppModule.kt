package modules

import activitymonitor.SessionController
import app.sandbox.LauncherAppsLoader
import app.sandbox.SandboxCallbacks
import app.sandbox.SandboxXmlLoader
import app.error.StatusHolder
import app.holder.ErrorListHolder
import binding.SetterBinding
import org.koin.core.module.Module
import org.koin.dsl.module
import scope.CustomSetterScope

/**
 * The program's own Koin definitions, loaded when the Application starts: the sandbox session
 * controller, and the custom data sections that one apply runs (each with its validator), read in a
 * new custom-setter scope with the update mode as the parameter. The custom source (a
 * CustomSetterController built from the preferences, or from a bundle when one is passed) is
 * defined with the custom data definitions of ModuleFactory.
 */
object AppModule {
    @JvmField
    val module: Module = module {
        single { SessionController(SandboxXmlLoader(), LauncherAppsLoader(), SandboxCallbacks()) }
        factory { params ->
            val scope = getKoin().createScope<CustomSetterScope>()
            try {
                ErrorListHolder(scope.get<List<SetterBinding>> { params }
                    .map { StatusHolder(it.setter, it.validator) })
            } finally {
                scope.close()
            }
        }
    }
}
