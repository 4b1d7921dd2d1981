package cache

import app.kidsmode.util.TypeInfo
import common.FragmentBridge
import java.util.concurrent.ConcurrentHashMap

object ClassNameCache {

    val nameCache = ConcurrentHashMap<TypeInfo, String>()

    // Returns the class name for typeInfo, caching it after the first lookup
    fun getCachedName(typeInfo: TypeInfo): String {

        // The get and put are not atomic, so concurrent misses may each call toJavaClass and store
        // a name.
        var value = nameCache[typeInfo]

        if (value != null) {
            return value
        }

        val typeClass: Class<*> =
            FragmentBridge.toJavaClass(typeInfo)

        value = typeClass.name

        nameCache[typeInfo] = value

        return value
    }
}
