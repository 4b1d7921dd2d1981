package storage

/** A cache key that carries how to compute its value; keys are equal when their keys are. */
class KeyWithComputation(val key: Any?, val computation: () -> Any?) {
    override fun equals(other: Any?): Boolean = other is KeyWithComputation && other.key == key

    override fun hashCode(): Int = key?.hashCode() ?: 0
}
