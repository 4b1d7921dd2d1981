// Stand-in for the vendor's diagnostics SDK link to the diagnostics agent (DMA): its status, its
// provider and its answers.
package dma

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import diagmon.DiagMonUtil

object DmaUtils {
    @JvmField
    val tag: String = DiagMonUtil.TAG

    /** The agent's provider that takes event reports. */
    @JvmField
    val contentUri: Uri = Uri.parse("content://" + DiagMonUtil.AGENT_PACKAGE + ".provider")

    /** 0: no agent; 1: the legacy agent that takes broadcasts; 2: the agent that takes event reports. */
    @JvmStatic
    fun getDmaStatus(context: Context?): Int = DiagMonUtil.agreementMode(context)

    /** Reports are blocked only by the agent itself, which answers through its provider. */
    @JvmStatic
    fun isBlocked(): Boolean = false

    /** Logs the agent's answer to a report. */
    @JvmStatic
    fun handleResponse(response: Bundle?) {
        Log.i(tag, "result : " + response?.getString("result"))
    }
}
