package crash

import android.content.Context
import app.bitmap.IntentHelper
import app.kidsmode.util.KidsModeUtils

/** A state in which TorveRel can't run, with what has to be done about it. */
enum class CrashType {
    /** The device's kids profile isn't set up yet: TorveRel is switched off and set up anew. */
    NOT_PROVISIONED;

    val handler: Handler
        get() = Handler()

    class Handler {
        /** Switches TorveRel's components off. */
        fun prepare(thread: Thread?, throwable: Throwable?) {
            KidsModeUtils.setComponentsEnabled(context(), false)
        }

        /** Starts the start activity, which leads through the setup. */
        fun handle() {
            IntentHelper.startActivitySafely(context(), KidsModeUtils.getStartActivityIntent(true))
        }

        private fun context(): Context = com.bumptech.glide.d.E().appContext
    }
}
