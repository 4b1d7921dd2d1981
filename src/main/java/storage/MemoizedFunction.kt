package storage

/** A function whose results are kept, so each argument is computed once. */
class MemoizedFunction(private val compute: (Any?) -> Any?) {
    private val cache = HashMap<Any?, Any?>()

    @Synchronized
    fun invoke(argument: Any?): Any? = cache.getOrPut(argument) { compute(argument) }
}
