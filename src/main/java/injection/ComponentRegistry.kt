package injection

import android.os.Handler
import android.os.Looper
import org.simpleframework.xml.ElementList as CollectionAnnotation
import org.simpleframework.xml.Element as DefaultAnnotation
import org.simpleframework.xml.ElementMap as MapAnnotation
import org.simpleframework.xml.ElementArray as ObjectArrayAnnotation
import app.parentalcontrol.dispatch.ParentalControlDispatcher
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentHashMap

class ComponentRegistry {

    @JvmField
    val type: Int

    @JvmField
    var value: Any? = null

    @JvmField
    var flag: Boolean = false

    constructor(value: Any?, flag: Boolean, type: Int) {
        this.type = type
        this.value = value
        this.flag = flag
    }

    constructor(type: Int) {
        this.type = type
        when (type) {
            4 -> {
                val koin = v4.f_2()
                koin.d_2 = yd.a_2(koin)
                koin.e = u8.c(koin)
                ConcurrentHashMap<Any, Any>()
                koin.f = p7.b()
                value = koin
                flag = true
            }
            6 -> value = Handler(Looper.getMainLooper(), y1.h_2(1))
        }
    }

    constructor(typeInfo: TypeInfo, environment2: Environment2) {
        this.type = 0
        this.flag = typeInfo.isEnabled()
        this.value = environment2.target
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun invokeMethod(holder: v4.h_2?, target: Any?): Any? {
        val method = value as Method?
        if (target != null) {
            val parameters = (holder!!.d_2 as ParameterHolder).parameters
            if (flag) {
                return method!!.invoke(target, parameters)
            }
            return method!!.invoke(target)
        }
        return null
    }

    fun createEagerInstances() {
        val koin = value as v4.f_2
        val logger = koin.f as p7.b
        if (logger.h(1)) {
            p7.b.f(1, "Eager instances ...")
        }
        val startNanos = System.nanoTime()
        val instanceRegistry = koin.e as u8.c
        val eagerInstances = instanceRegistry.c as HashMap<*, *>
        val instances = eagerInstances.values
        if (!instances.isEmpty()) {
            val iterator = instances.iterator()
            if (iterator.hasNext()) {
                throw androidx.work.impl.c.e(iterator)
            }
        }
        eagerInstances.clear()
        val message = "Eager instances created in " + (System.nanoTime() - startNanos) / 1E06 + " ms"
        if (logger.h(1)) {
            p7.b.f(1, message)
        }
    }

    fun createAnnotation(rawType: Class<*>, typeArguments: Array<Class<*>>?): Annotation {
        val dispatcher = value as ParentalControlDispatcher?
        val classLoader = ComponentRegistry::class.java.classLoader
        if (Map::class.java.isAssignableFrom(rawType)) {
            val simpleKey: Boolean
            if (typeArguments != null && typeArguments.size > 0) {
                val superclass = typeArguments[0].superclass
                val keyType = typeArguments[0]
                if (superclass != null) {
                    simpleKey = superclass.isEnum || keyType.isEnum || isPrimitiveOrWrapper(keyType)
                } else {
                    simpleKey = isPrimitiveOrWrapper(keyType)
                }
            } else {
                simpleKey = false
            }
            if (simpleKey) {
                // fails when no dispatcher is set
                dispatcher!!
            }
            return newAnnotationProxy(classLoader, MapAnnotation::class.java, false)
        }
        if (Collection::class.java.isAssignableFrom(rawType)) {
            return newAnnotationProxy(classLoader, CollectionAnnotation::class.java, false)
        }
        val classLoader2 = ComponentRegistry::class.java.classLoader
        val componentType = rawType.componentType
        if (rawType.isArray) {
            if (isPrimitiveOrWrapper(componentType)) {
                return newAnnotationProxy(classLoader2, DefaultAnnotation::class.java, false)
            }
            return newAnnotationProxy(classLoader2, ObjectArrayAnnotation::class.java, false)
        }
        if (isPrimitiveOrWrapper(rawType)) {
            // fails when no dispatcher is set
            dispatcher!!
        }
        return newAnnotationProxy(classLoader2, DefaultAnnotation::class.java, false)
    }

    fun newAnnotationProxy(classLoader: ClassLoader?, annotationType: Class<*>, nested: Boolean): Annotation {
        val handler = AnnotationHandler(annotationType, flag, nested)
        return Proxy.newProxyInstance(classLoader, arrayOf(annotationType), handler) as Annotation
    }

    @Throws(da.a_2::class)
    @Suppress("UNCHECKED_CAST")
    fun registerModules(list: List<vd.a_2>) {
        val koin = value as v4.f_2
        val allowOverride = flag
        var flattened: Set<vd.a_2> = emptySet()
        var remaining: List<*> = list
        // walks the modules depth-first, collecting each module and its included modules
        while (!remaining.isEmpty()) {
            val head = remaining.firstOrNull() as vd.a_2?
                ?: throw IllegalStateException("Flatten - No head element in list")
            val included = head.e
            remaining = remaining.subList(1, remaining.size)
            if (included.isEmpty()) {
                flattened = flattened + head
                continue
            }
            remaining = included + remaining
            flattened = flattened + head
        }
        val instanceRegistry = koin.e as u8.c
        for (module in flattened) {
            for (entry in module.c_2.entries) {
                val key = entry.key as String
                val factory = entry.value as td.b
                val logger = (instanceRegistry.a_3 as v4.f_2).f as p7.b
                val definition = factory.a
                val instances = instanceRegistry.b as ConcurrentHashMap<Any?, Any?>
                if (instances.containsKey(key)) {
                    if (!allowOverride) {
                        throw da.a_2("Already existing definition for $definition at $key")
                    }
                    val overrideMessage = "(+) override index '$key' -> '$definition'"
                    if (logger.h(3)) {
                        p7.b.f(3, overrideMessage)
                    }
                }
                val indexMessage = "(+) index '$key' -> '$definition'"
                if (logger.h(1)) {
                    p7.b.f(1, indexMessage)
                }
                instances.put(key, factory)
            }
            val iterator = module.b.iterator()
            if (iterator.hasNext()) {
                throw androidx.work.impl.c.e(iterator)
            }
        }
        val scopeRegistry = koin.d_2 as yd.a_2
        for (module in flattened) {
            scopeRegistry.b.addAll(module.d)
        }
    }

    @Throws(da.a_2::class)
    fun loadModules(modules: vd.a_2) {
        val list = listOf(modules)
        val koin = value as v4.f_2
        if ((koin.f as p7.b).h(2)) {
            val startNanos = System.nanoTime()
            registerModules(list)
            val durationMillis = (System.nanoTime() - startNanos) / 1E06
            val size = ((koin.e as u8.c).b as ConcurrentHashMap<*, *>).size
            val logger = koin.f as p7.b
            val message = "loaded $size definitions in $durationMillis ms"
            logger.javaClass
            p7.b.f(2, message)
            return
        }
        registerModules(list)
    }

    @Synchronized
    fun release(resource: z.d0_2<*>, forcePost: Boolean) {
        if (!flag && !forcePost) {
            flag = true
            resource.recycle()
            flag = false
        } else {
            (value as Handler).obtainMessage(1, resource).sendToTarget()
        }
    }

    override fun toString(): String {
        return when (type) {
            1 -> if (flag) "FALL_THROUGH" else value.toString()
            else -> super.toString()
        }
    }

    companion object {
        @JvmStatic
        fun isPrimitiveOrWrapper(type: Class<*>): Boolean {
            if (Number::class.java.isAssignableFrom(type) || type == Boolean::class.javaObjectType || type == Char::class.javaObjectType) {
                return true
            }
            return type.isPrimitive
        }
    }
}
