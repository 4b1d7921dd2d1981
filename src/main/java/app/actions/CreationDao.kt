package app.actions

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/**
 * Small handles chosen by kind: 10 and 11 are the theme's icon sources for the home (its bundled
 * icons, then its icon files), and 13 hears the bedtime editor's result, which the bedtime list
 * picks up from its own data.
 */
class CreationDao(val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
    }
}
