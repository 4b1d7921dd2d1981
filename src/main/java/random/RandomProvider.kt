/*
 * Serves random from this instance's RandomPool, which is asked on every read.
 */
package random

import java.util.Random

class RandomProvider : RandomSource() {
    private val randomPool = RandomPool(5)

    override val random: Random
        get() = randomPool.get()


}
