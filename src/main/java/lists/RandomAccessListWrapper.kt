package lists

/** A read-only view of a list whose elements are reached by index in constant time. */
class RandomAccessListWrapper(list: List<*>) : ListWrapper(list), RandomAccess
