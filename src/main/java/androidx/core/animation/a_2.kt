package androidx.core.animation

import customdata.CustomDataHandler
import app.di.ModuleFactory
import app.resource.StorageSource
import app.text.EventWrapper
import com.google.gson.JsonObject
import controller.CustomSetterController
import filter.AppFilter
import loader.AppListLoader
import loader.AppStateLoader
import loader.FilteredAppLoader
import melronia.CustomSettingApplier
import melronia.CustomThemeApplier
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.dsl.ScopeDSL
import provider.HomeAppListDataProvider
import provider.SandBoxDataProvider
import provider.SettingDataProvider
import provider.ThemeDataProvider
import repository.AppRepository
import request.CustomRequest
import setter.HomeAppListSetter
import setter.SandBoxSetter

/**
 * The bodies of the program's Koin modules, under the name that its compiled callers use; [kind]
 * picks the body. 18 declares what the Application's first module holds: the custom request, its
 * result callback and resource, and the custom setter controller built from them. 6, 7 and 8 fill
 * the custom-setter scope: 6 the custom resource, its parsed JSON and the section providers, 7 the
 * section setters, 8 the app filter, loaders and repository. Each definition runs the
 * [ModuleFactory] body of the same number. 16 is the test of the view model's event queue: an
 * event that has been delivered.
 */
@Suppress("UNCHECKED_CAST")
class a_2(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(target: Any?): Any? {
        when (kind) {
            6 -> (target as ScopeDSL).apply {
                scoped<StorageSource?>(definition = ModuleFactory(6) as Definition<StorageSource?>)
                scoped<JsonObject>(definition = ModuleFactory(5) as Definition<JsonObject>)
                scoped<ThemeDataProvider>(definition = ModuleFactory(7) as Definition<ThemeDataProvider>)
                scoped<SandBoxDataProvider>(definition = ModuleFactory(8) as Definition<SandBoxDataProvider>)
                scoped<HomeAppListDataProvider>(definition = ModuleFactory(9) as Definition<HomeAppListDataProvider>)
                scoped<SettingDataProvider>(definition = ModuleFactory(10) as Definition<SettingDataProvider>)
            }
            7 -> (target as ScopeDSL).apply {
                scoped<CustomThemeApplier?>(definition = ModuleFactory(0) as Definition<CustomThemeApplier?>)
                scoped<SandBoxSetter?>(definition = ModuleFactory(1) as Definition<SandBoxSetter?>)
                factory<HomeAppListSetter?>(definition = ModuleFactory(2) as Definition<HomeAppListSetter?>)
                scoped<CustomSettingApplier?>(definition = ModuleFactory(3) as Definition<CustomSettingApplier?>)
            }
            8 -> (target as ScopeDSL).apply {
                scoped<AppListLoader>(definition = ModuleFactory(14) as Definition<AppListLoader>)
                scoped<AppStateLoader>(definition = ModuleFactory(15) as Definition<AppStateLoader>)
                scoped<FilteredAppLoader>(definition = ModuleFactory(16) as Definition<FilteredAppLoader>)
                scoped<AppFilter>(definition = ModuleFactory(17) as Definition<AppFilter>)
                scoped<AppRepository>(definition = ModuleFactory(18) as Definition<AppRepository>)
            }
            18 -> (target as Module).apply {
                factory<CustomRequest>(definition = ModuleFactory(19) as Definition<CustomRequest>)
                factory<CustomDataHandler?>(definition = ModuleFactory(20) as Definition<CustomDataHandler?>)
                factory<StorageSource?>(definition = ModuleFactory(21) as Definition<StorageSource?>)
                factory<CustomSetterController>(definition = ModuleFactory(22) as Definition<CustomSetterController>)
            }
            // The queue drops the events that have been delivered.
            16 -> return (target as EventWrapper).handled
            else -> throw IllegalArgumentException("No module body of kind $kind")
        }
        return Unit
    }
}
