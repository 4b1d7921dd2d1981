package engine

import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference

/** A weak reference to an active resource that keeps its key and, while cacheable, its resource. */
class ResourceRef(
    @JvmField val key: Any?,
    active: ActiveResource,
    queue: ReferenceQueue<Any?>,
) : WeakReference<Any?>(active, queue) {
    @JvmField
    val isCacheable: Boolean = active.isMemoryCacheable

    @JvmField
    var resource: Any? = if (active.isMemoryCacheable) active.resource else null
}
