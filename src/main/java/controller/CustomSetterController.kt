package controller

import app.backup.ResultCallback
import app.plugin.policy.CustomPluginUpdater
import app.plugin.policy.PluginBase
import app.resource.StorageSource
import request.CustomRequest
import util.TaskRunner

/**
 * One custom data apply: the request that asked for it, the callback that hears its result,
 * the resource that holds the data, and the runner that runs it.
 */
class CustomSetterController(
    val request: CustomRequest,
    val callback: ResultCallback?,
    val resource: StorageSource?,
    val runner: TaskRunner,
) {
    /** The plugin policy of the custom data: whether it is installed, in use, updated, and its version. */
    val prefs: PluginBase by lazy { CustomPluginUpdater() }
}
