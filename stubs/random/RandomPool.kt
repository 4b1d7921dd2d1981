// Stand-in for the standard library's per-thread random source, merged into the program under
// another name: each thread gets its own java.util.Random.
package random

import java.util.Random

class RandomPool(@JvmField val kind: Int) : ThreadLocal<Random>() {
    override fun initialValue(): Random = Random()
}
