// Stand-in for the coroutine library's scope and its IO dispatcher, merged into the program under obfuscated names.
package oc

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

typealias u_2 = CoroutineScope

object c0_2 {
    /** The dispatcher for blocking IO. */
    @JvmField
    val a: vc.e = Dispatchers.IO
}
