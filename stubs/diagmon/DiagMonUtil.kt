// Stand-in for the vendor's diagnostics SDK helpers: which agent is installed and whether a report
// bundle can be sent.
package diagmon

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

object DiagMonUtil {
    const val TAG: String = "DIAGMON_SDK"

    /** The diagnostics agent's package. */
    const val AGENT_PACKAGE: String = "com.sec.android.diagmonagent"

    /** 0 when the agent is not installed; else 2, the agent that takes event reports through its provider. */
    @JvmStatic
    fun agreementMode(context: Context?): Int {
        if (context == null) return 0
        return try {
            context.packageManager.getPackageInfo(AGENT_PACKAGE, 0)
            2
        } catch (e: PackageManager.NameNotFoundException) {
            0
        }
    }

    /** A report bundle needs a service id. */
    @JvmStatic
    fun isValidBundle(bundle: Bundle?): Boolean = bundle != null && !bundle.getString("serviceId").isNullOrEmpty()
}
