package app.kids

import account.sa.TaskLambda
import app.usage3.ContactDao
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Work that waits for the device id. Kind 1 starts the update check of [target], a ContactDao
 * (task 12), on its dispatcher without waiting for it.
 */
class KidsTask(val target: Any?, val kind: Int) : Runnable {
    override fun run() {
        val dao = target as ContactDao
        CoroutineScope(dao.primary as CoroutineDispatcher).launch(block = TaskLambda(12, dao))
    }
}
