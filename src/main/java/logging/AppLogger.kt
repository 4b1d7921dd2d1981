package logging

import app.kidsmode.util.KidsModeUtils

/** The log of the custom data components; [kind] names the component. */
class AppLogger(val kind: Int) {
    companion object {
        @JvmStatic
        fun debug(logger: AppLogger, tag: String, message: String) {
            KidsModeUtils.logDebug(tag, "[${logger.kind}] $message")
        }
    }
}
