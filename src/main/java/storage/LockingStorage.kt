package storage

/** A storage whose computations run under its lock. */
interface LockingStorage : Storage {
    fun createMemoizedFunction(compute: (Any?) -> Any?): MemoizedFunction

    fun createNullableMemoizedFunction(compute: (Any?) -> Any?): MemoizedFunction
}
