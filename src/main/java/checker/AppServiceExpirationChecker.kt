package checker

import app.usage3.UsageHandler

/** Checks the custom app service against the settings kept in the B2B custom preferences ([kind] 15). */
class AppServiceExpirationChecker(val kind: Int) {
    /** The handler of the B2B custom preferences that the applied SDK version is read from. */
    val localPreferenceManager: Any? = UsageHandler(4)
}
