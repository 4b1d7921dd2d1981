package usage

/** Saves the usage counted so far, before kids mode ends. */
interface UsageSyncer {
    fun sync()
}
