package app.text

import account.sa.TaskLambda
import app.usage3.ContactDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Starts the update check of the home's update helper ([TaskLambda] 12) on the helper's scope and
 * dispatcher; the home runs it at most once a day.
 */
class ContactUpdateRunnable(@JvmField val helper: ContactDao, @JvmField val kind: Int) : Runnable {
    override fun run() {
        (helper.secondary as CoroutineScope).launch(helper.primary as CoroutineContext) {
            TaskLambda(12, helper).invoke(null)
        }
    }
}
