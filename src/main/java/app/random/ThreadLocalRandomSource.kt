package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

import random.RandomSource

/**
 * Provides a [Random] by delegating to [ThreadLocalRandom.current], so that each
 * thread uses its own instance.
 */
class ThreadLocalRandomSource : RandomSource() {

    /**
     * Returns the calling thread's instance. Callers must not cache it or hand it to another
     * thread.
     */
    override val random: Random
        get() {
            val random=ThreadLocalRandom.current()
            return random
        }
}
