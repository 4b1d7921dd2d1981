package storage

/** A function that computes each argument's value once and then returns the kept value. */
interface MemoizedFunction : (Any?) -> Any? {
    fun isComputed(key: Any?): Boolean
}
