package random

import java.util.Random

/** Where the program takes its random numbers from. */
abstract class RandomSource {
    abstract val random: Random
}
