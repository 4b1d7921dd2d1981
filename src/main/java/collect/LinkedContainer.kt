package collect

/** A linked map, in access order when [accessOrder] is set (least recently used first). */
class LinkedContainer(accessOrder: Boolean) : LinkedHashMap<Any?, Any?>(16, 0.75f, accessOrder)
