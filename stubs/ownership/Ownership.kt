// Stand-in for the coroutine library's lock owner and the items that record their owner, merged into the program under other names.
package ownership

/** The holder of a lock. */
open class Owner

/** Something held by [owner]. */
class OwnedItem(val owner: Any?)
