package controller

import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import customdata.CustomDataHandler
import app.customresource.CustomResourcePaths
import app.handler.MultiTypeHandler
import app.plugin.policy.CustomPluginUpdater
import app.plugin.policy.KccPluginPolicy
import app.plugin.policy.PluginBase
import app.resource.StorageSource
import prefs.PreferenceHolder
import request.BundleRequest
import request.CustomRequest
import app.usage3.UsageHandler

/**
 * One custom data apply: the request that asked for it, the handler that finishes and reports it
 * (the plugin's or the zip's), the resource that holds the data, and the custom data's preferences.
 */
class CustomSetterController(
    val request: CustomRequest,
    val callback: CustomDataHandler?,
    val resource: StorageSource?,
    val runner: UsageHandler,
) {
    /**
     * The plugin policy that serves the request: a request in a bundle comes from the KCC agent,
     * any other from a custom plugin app.
     */
    val prefs: PluginBase by lazy {
        if (request is BundleRequest) KccPluginPolicy(request.bundle) else CustomPluginUpdater()
    }

    /** The custom data's preferences (B2BCustom), where the policy and the appliers keep their values. */
    val store: Store by lazy { Store(MultiTypeHandler("B2BCustom")) }

    // The names under which callers reach the store.
    val source: Store get() = store
    val settings: Store get() = store
    val config: Store get() = store
    val sourceHolder: Store get() = store
    val preferences: Store get() = store
    val status: Store get() = store
    val info: Store get() = store

    /** The policy, read for its version: 0 none, 1 a plugin app, 2 the KCC agent. */
    val metadata: PluginBase get() = prefs
    val customPackage: PluginBase get() = prefs

    /** The resource the custom data is read from; its name is the data version. */
    val dataInfo: StorageSource? get() = resource

    /** The folder the custom data is unpacked into. */
    val cacheRoot: String get() = CustomResourcePaths.rootPath.value as String

    /** What the custom data stored in its preferences; empty while none was handed over. */
    val preferenceData: Map<String, *> get() = (store.handler.target as SharedPreferences).all

    inner class Store(val handler: MultiTypeHandler) {
        val store: MultiTypeHandler get() = handler
        val source: MultiTypeHandler get() = handler
        val delegate: MultiTypeHandler get() = handler
        val prefsHolder: PreferenceHolder get() = PreferenceHolder(handler.target as SharedPreferences)

        /** Whether the request is valid and its data can be read. */
        fun isAvailable(): Boolean = request.isValid() && resource != null

        /** Whether the installed plugin needs a newer home than this one. */
        fun flush(): Boolean = prefs.hasNewerVersion()

        /** What the last apply stored under "apply_success", "" when it stored nothing. */
        fun getApplyResult(): String = handler.getStringPreference("apply_success") ?: ""

        fun getProfile(): Int = prefs.getVersion()

        fun isUpdated(): Boolean = prefs.isCustomUpdated()

        val type: Int get() = prefs.getVersion()

        /** The plugin app that the custom data came from. */
        val app: ApplicationInfo get() = ApplicationInfo().apply { packageName = prefs.prefs.getPluginPath() }
    }
}
