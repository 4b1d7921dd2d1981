/*
 * Registers a start-for-result activity launcher on the given fragment and routes each result to a
 * SaCheckCallback built around this object, so an instance must be created before the fragment
 * reaches STARTED.
 */
package account.sa

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

class ActivityLauncher(val activity: AboutFragment, val clickHandler: ClickHandler, val resultHandler: ResultHandler) {
    val launcher: ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            SaCheckCallback(this)
        )
}
