// Stand-in for simple-xml's ConcurrentCache, merged into the program under this name: a
// thread-safe map of the serializer's cached classes, instances and references.
package app.usage

import java.util.concurrent.ConcurrentHashMap

class CacheTable(initialCapacity: Int) : ConcurrentHashMap<Any, Any>(initialCapacity)
