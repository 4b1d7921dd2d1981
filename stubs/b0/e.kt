// Stand-in for Lottie's network cache provider: the context whose cache folder it uses.
package b0

import android.content.Context

class e(@JvmField val a: Context)
