/*
 * Holds an action handler and an optional intent launcher, but every activity result it receives
 * is ignored because onActivityResult does nothing.
 */
package app.importer

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import app.dao.ActionHandler

class ActivityResultForwarder(val callback: ActionHandler) : ActivityResultCallback<ActivityResult> {
    var launcher: ActivityResultLauncher<Intent>? = null

    override fun onActivityResult(result: ActivityResult) = Unit
}
