/*
 * Defines Koin modules that each register definitions in the scope keyed to CustomSetterScope, and
 * bundles them in allModules so one module can be loaded. The setter-binding list and the
 * CustomDataApplier come from ModuleFactory bodies 11 and 4; three modules take whole scope bodies
 * from a_2 with different arguments.
 */
package app.di

import applier.CustomDataApplier
import binding.SetterBinding
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.dsl.ScopeDSL
import org.koin.dsl.module
import scope.CustomSetterScope

@Suppress("UNCHECKED_CAST")
object KidsModules {

    @JvmField
    val scopeModule: Module = module {
        scope<CustomSetterScope>(androidx.core.animation.a_2(6) as ScopeDSL.() -> Unit)
    }

    @JvmField
    val extraScopeModule: Module = module {
        scope<CustomSetterScope>(androidx.core.animation.a_2(7) as ScopeDSL.() -> Unit)
    }

    @JvmField
    val setterModule: Module = module {
        scope<CustomSetterScope> {
            // A factory, so every resolution rebuilds the list from whichever setters the scope
            // can supply at that moment.
            factory<List<SetterBinding>>(definition = ModuleFactory(11) as Definition<List<SetterBinding>>)
        }
    }

    @JvmField
    val applierModule: Module = module {
        scope<CustomSetterScope> {
            // Body 4 resolves the binding list and forwards the caller's parameters to it.
            factory<CustomDataApplier>(definition = ModuleFactory(4) as Definition<CustomDataApplier>)
        }
    }

    @JvmField
    val lastScopeModule: Module = module {
        scope<CustomSetterScope>(androidx.core.animation.a_2(8) as ScopeDSL.() -> Unit)
    }

    // Bundles all of the modules above.
    @JvmField
    val allModules: Module = module {
        includes(scopeModule, extraScopeModule, setterModule, applierModule, lastScopeModule)
    }
}
