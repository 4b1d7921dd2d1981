package playtime

/**
 * The minutes that the playtime pickers offer, by picker index: 5 to 180 in steps of 5 (36 values).
 */
object PlaytimeOptions {
    @JvmField
    val MINUTES: IntArray = IntArray(36) { (it + 1) * 5 }
}
