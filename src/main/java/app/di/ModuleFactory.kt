/*
 * Supplies Koin definition bodies through one Function2, where callerId picks the branch and, for
 * definitions, arg0 is the Scope and arg1 the ParametersHolder. Branch 5 reads the custom resource
 * and parses it into a JsonObject. Branches 7 to 10 wrap that object in typed data providers, and
 * 0 to 3 turn provider data into setters. Branch 11 pairs the resolved setters with validators,
 * and 4 wraps that list in a CustomDataApplier. Branches 14 to 18 assemble an app repository from
 * loaders and a filter, 19 to 21 and the else branch build a CustomSetterController, and 12 and 13
 * are coroutine-context fold operations instead.
 */
package app.di

import action.ResourceAction
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import applier.CustomDataApplier
import binding.SetterBinding
import customdata.ZipCustomData as BundleResultCallback
import customdata.CustomSdkUpdater as PluginResultCallback
import customdata.CustomDataHandler as ResultCallback
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sec.android.app.torverel.melronia.data.CustomData
import com.sec.android.app.torverel.melronia.data.CustomHomeAppList
import com.sec.android.app.torverel.melronia.data.CustomSandBox
import com.sec.android.app.torverel.melronia.data.CustomSetting
import com.sec.android.app.torverel.melronia.data.CustomTheme
import config.CustomConfig
import constant.UriConstants
import controller.CustomSetterController
import app.config.CopyErrorCode as ErrorType
import app.exception.CopyException as CustomDataException
import ext.Extensions
import filter.AppFilter
import filter.AppFilterType
import java.io.IOException
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import loader.AppListLoader
import loader.AppStateLoader
import loader.FilteredAppLoader
import logging.AppLogger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import provider.HomeAppListDataProvider
import provider.SandBoxDataProvider
import provider.SettingDataProvider
import provider.ThemeDataProvider
import repository.AppRepository
import request.BundleRequest
import request.CustomRequest
import request.EmptyRequest
import request.PluginRequest
import app.resource.FileResources as BundleResource
import app.resource.StorageSource as CustomResource
import app.resource.ThemeResources as PluginResource
import melronia.CustomDataTask
import setter.HomeAppListSetter
import setter.SandBoxSetter
import melronia.CustomSettingApplier as SettingSetter
import melronia.CustomThemeApplier as ThemeSetter
import util.DeferredTask
import app.usage3.UsageHandler as TaskRunner
import validation.CommonValidator
import validator.SetterValidator
import android.content.Context

/**
 * Shared definition bodies; [callerId] selects which one [invoke] runs.
 */
class ModuleFactory(@JvmField val callerId: Int) : Function2<Any?, Any?, Any?> {

    /**
     * The argument casts depend on callerId, so pairing an id with the wrong kind of arguments
     * throws ClassCastException.
     */
    override fun invoke(arg0: Any?, arg1: Any?): Any? {
        return when (callerId) {
            0 -> {
                val scope = arg0 as Scope
                val provider = scope.get<ThemeDataProvider>()
                val customResource = scope.get<CustomResource>()
                val data = provider.loadData()
                // Yields null when the provider has no data, which leaves the theme setter out of
                // branch 11's list through getOrNull and filterNotNull.
                if (data != null) ThemeSetter(data, customResource) else null
            }
            1 -> {
                val scope = arg0 as Scope
                val data = scope.get<SandBoxDataProvider>().loadData()
                if (data != null) SandBoxSetter(data) else null
            }
            2 -> {
                val scope = arg0 as Scope
                val params = arg1 as ParametersHolder
                val provider = scope.get<HomeAppListDataProvider>()
                val customResource = scope.get<CustomResource>()
                // A Boolean must be among the caller's parameters; branch 11 forwards its own
                // parameters here.
                val enabled = params.get<Boolean>()
                val data = provider.loadData()
                if (data != null) {
                    HomeAppListSetter(data, enabled).apply {
                        resource = customResource
                        pendingTask = null
                        // The task captures this setter, so loadAppList runs on the same instance
                        // that holds the resource set above.
                        pendingTask = DeferredTask { loadAppList() }
                    }
                } else {
                    null
                }
            }
            3 -> {
                val scope = arg0 as Scope
                val data = scope.get<SettingDataProvider>().loadData()
                if (data != null) SettingSetter(data) else null
            }
            4 -> {
                val scope = arg0 as Scope
                val params = arg1 as ParametersHolder
                // Passing params on lets the Boolean needed by the home app list setter reach it
                // through branch 11.
                CustomDataApplier(scope.get<List<SetterBinding>> { params })
            }
            5 -> {
                // Reads the customization JSON from the resource and parses it.
                val scope = arg0 as Scope
                val customResource = scope.get<CustomResource>()
                // use closes the reader and stream even when reading throws; an IOException maps
                // to the invalid-file code, and any other failure maps to the general parsing
                // code.
                val jsonText = runCatching {
                    customResource.openStream().use { stream ->
                        stream.bufferedReader().use { reader -> reader.readText() }
                    }
                }.getOrElse { error ->
                    throw CustomDataException(
                        error.message,
                        if (error is IOException) ErrorType.JSON_PARSING_FAIL_READ_INVALID_JSON_FILE
                        else ErrorType.JSON_PARSING_FAIL
                    )
                }
                // Both unparsable text and valid JSON whose top level is not an object, such as an
                // array, end here as the malformed-file code.
                val jsonObject = runCatching { JsonParser.parseString(jsonText).asJsonObject }
                    .getOrElse { error ->
                        throw CustomDataException(error.message, ErrorType.JSON_PARSING_FAIL_MALFORMED_JSON_FILE)
                    }
                // The entire parsed object is pretty-printed into the debug log on every
                // resolution.
                AppLogger.debug(
                    AppLogger(9),
                    "a",
                    "customJsonString is : " + GsonBuilder().setPrettyPrinting().create().toJson(jsonObject)
                )
                // Branches 7 to 10 resolve this object with scope.get<JsonObject>().
                jsonObject
            }
            6 -> {
                // The resource comes from the current session rather than from the scope; when it
                // is null nothing is opened and null is returned.
                val customResource = CustomConfig.getSession().resource
                customResource?.open()
                customResource
            }
            7 -> {
                val scope = arg0 as Scope
                // Branches 7 to 10 share the same JSON object and differ only in provider type and
                // target class.
                ThemeDataProvider(scope.get<JsonObject>(), CustomTheme::class.java)
            }
            8 -> {
                val scope = arg0 as Scope
                SandBoxDataProvider(scope.get<JsonObject>(), CustomSandBox::class.java)
            }
            9 -> {
                val scope = arg0 as Scope
                HomeAppListDataProvider(scope.get<JsonObject>(), CustomHomeAppList::class.java)
            }
            10 -> {
                val scope = arg0 as Scope
                SettingDataProvider(scope.get<JsonObject>(), CustomSetting::class.java)
            }
            11 -> {
                val scope = arg0 as Scope
                val params = arg1 as ParametersHolder
                // Only the home app list setter gets the parameters, since branch 2 reads its
                // Boolean from them.
                val setters = arrayListOf<CustomDataTask?>(
                    scope.getOrNull<ThemeSetter>(),
                    scope.getOrNull<SandBoxSetter>(),
                    scope.getOrNull<HomeAppListSetter> { params },
                    scope.getOrNull<SettingSetter>()
                )
                // Pairs each setter with the validator for its data type.
                setters.filterNotNull().map {
                    @Suppress("UNCHECKED_CAST")
                    val setter = it as CustomDataTask
                    val validator = when (setter) {
                        is ThemeSetter -> CommonValidator(25)
                        is SandBoxSetter -> SetterValidator(1)
                        is HomeAppListSetter -> SetterValidator(0)
                        is SettingSetter -> CommonValidator(25)
                        else -> null
                    }
                    // One binding per resolved setter, in theme, sandbox, home app list, settings
                    // order; if none resolve, the list is empty.
                    SetterBinding(setter, validator)
                }
            }
            12 -> {
                // Joins context elements into a comma separated text.
                val acc = arg0 as String
                val element = arg1 as CoroutineContext.Element
                // Example: folding "" with A gives "A", then folding with B gives "A, B".
                if (acc.length == 0) element.toString() else "$acc, $element"
            }
            13 -> {
                // Adds an element to a context, keeping the continuation interceptor outermost.
                val acc = arg0 as CoroutineContext
                val element = arg1 as CoroutineContext.Element
                // Removing any element with the same key first lets the new element replace it
                // instead of duplicating it.
                val removed = acc.minusKey(element.key)
                // Nothing else remained, so the element alone is the result.
                if (removed === EmptyCoroutineContext) {
                    element
                } else {
                    val interceptor = removed[ContinuationInterceptor]
                    if (interceptor == null) {
                        removed + element
                    } else {
                        // Example: a context of Job and a dispatcher plus a name becomes Job,
                        // name, dispatcher, so the interceptor stays outermost.
                        val left = removed.minusKey(ContinuationInterceptor)
                        if (left === EmptyCoroutineContext) {
                            element + interceptor
                        } else {
                            left + element + interceptor
                        }
                    }
                }
            }
            14 -> AppListLoader()
            15 -> AppStateLoader()
            16 -> {
                val scope = arg0 as Scope
                // The filter is the one built by branch 17.
                FilteredAppLoader(scope.get<AppFilter>())
            }
            17 -> {
                // The mode is read on each resolution, so the filter follows the config at that
                // time; the when maps the enum position to an AppFilter argument and throws for
                // any position above 2.
                val filterType = if (CustomConfig.isAllAppsMode()) AppFilterType.ALL else AppFilterType.NATIVE_ONLY
                when (filterType.ordinal) {
                    0 -> AppFilter(3)
                    1 -> AppFilter(1)
                    2 -> AppFilter(2)
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            18 -> {
                val scope = arg0 as Scope
                // Combines the loaders from branches 14, 15 and 16.
                AppRepository(
                    scope.get<AppListLoader>(),
                    scope.get<AppStateLoader>(),
                    scope.get<FilteredAppLoader>()
                )
            }
            19 -> {
                val scope = arg0 as Scope
                val bundle = scope.getOrNull<Bundle>()
                // BundleRequest is checked first, so a valid bundle wins over a plugin request;
                // when neither reports valid, an EmptyRequest is returned. The bundle may be null
                // if the scope has none.
                listOf(BundleRequest(bundle), PluginRequest()).firstOrNull { it.isValid() } ?: EmptyRequest()
            }
            20 -> {
                val scope = arg0 as Scope
                // The request's type among the parameters selects the callback: 1 gives plugin, 2 gives bundle, and
                // anything else gives null.
                val type = scope.get<Int>()
                val bundle = scope.getOrNull<Bundle>()
                when (type) {
                    1 -> PluginResultCallback(TaskRunner(4))
                    2 -> BundleResultCallback(bundle)
                    else -> null
                }
            }
            21 -> {
                val scope = arg0 as Scope
                // Uses the same type codes as branch 20: 1 gives a plugin resource, 2 a bundle
                // resource, and anything else null.
                when (scope.get<Int>()) {
                    1 -> {
                        val defaultUri: Uri = UriConstants.DEFAULT_URI
                        val sharedPreferences: SharedPreferences = com.bumptech.glide.d.E().appContext
                            .getSharedPreferences("B2BCustom", Context.MODE_PRIVATE)
                        Extensions.runAction(ResourceAction(4))
                        // Read from the private "B2BCustom" preferences opened above.
                        val string = sharedPreferences.getString("plugin_path", null)
                        // When plugin_path is absent, the resource gets an empty path string.
                        PluginResource(string ?: "")
                    }
                    2 -> BundleResource()
                    else -> null
                }
            }
            else -> {
                // Reached for any id not matched above, including ids above 21 and negative ids.
                val scope = arg0 as Scope
                val params = arg1 as ParametersHolder
                val request = scope.get<CustomRequest> { params }
                // request.type is passed as a parameter so the callback and resource definitions
                // can choose by type; getOrNull leaves either one null if it cannot be resolved.
                val callback = scope.getOrNull<ResultCallback> { parametersOf(request, params, request.type) }
                val customResource = scope.getOrNull<CustomResource> { parametersOf(request, request.type) }
                // Each controller gets its own new TaskRunner.
                CustomSetterController(request, callback, customResource, TaskRunner(4))
            }
        }
    }
}
