/*
 * Posts each command to mHandler, which must be assigned before the first execute.
 */
package app.torverel.receiver

import android.os.Handler
import java.util.concurrent.Executor

class HandlerExecutor : Executor {
    lateinit var mHandler: Handler

    override fun execute(command: Runnable?) {
        mHandler.post(command!!)
    }
}
