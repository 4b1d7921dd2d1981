/*
 * Keeps a type code, a value and a flag, and what the value holds decides which methods can be
 * used. Type 4 starts a Koin container, which createEagerInstances, registerModules, loadModules
 * and target then work on. Type 6 holds a main-looper Handler for release, and other instances
 * hold a reflective Method for invokeMethod or a dispatcher for createAnnotation. Each method
 * casts value to the kind it expects, so calling a method meant for another kind throws
 * ClassCastException. The flag means something different in each use.
 */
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
import com.bumptech.glide.load.engine.Resource
import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.context.GlobalContext
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.error.DefinitionOverrideException
import org.koin.core.instance.InstanceFactory
import org.koin.core.logger.Level
import org.koin.core.module.Module

@OptIn(KoinInternalApi::class)
class ComponentRegistry {

    @JvmField
    val type: Int

    @JvmField
    var value: Any? = null

    /**
     * The flag allows definition overrides in registerModules, makes invokeMethod pass parameters,
     * marks a recycle in progress in release, and is passed to AnnotationHandler for proxies.
     */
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
                // The Koin builds its scope registry, instance registry and logger itself; it is
                // made the global container, which KoinComponent and getKoin() reach.
                val koin = GlobalContext.startKoin(KoinApplication.init()).koin
                ConcurrentHashMap<Any, Any>()
                value = koin
                flag = true
            }
            // Messages sent to this handler are handled on the main thread, and release posts
            // resources to it with what = 1.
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
        val koin = value as Koin
        val logger = koin.logger
        // The start and end messages go out only when the logger accepts the first Level entry.
        if (logger.isAt(Level.entries[1 - 1])) {
            logger.log(Level.entries[1 - 1], "Eager instances ...")
        }
        val startNanos = System.nanoTime()
        // The registry creates the instances marked to be created at start, then forgets them.
        koin.createEagerInstances()
        // Nanoseconds are divided by 1E06 to get milliseconds, so 2,500,000 ns prints as 2.5 ms.
        val message = "Eager instances created in " + (System.nanoTime() - startNanos) / 1E06 + " ms"
        if (logger.isAt(Level.entries[1 - 1])) {
            logger.log(Level.entries[1 - 1], message)
        }
    }

    /**
     * Picks the simple-xml annotation to proxy from rawType. A Map gets ElementMap, a Collection
     * gets ElementList, an array gets Element or ElementArray depending on its component type, and
     * anything else gets Element. Every branch builds its proxy through newAnnotationProxy.
     */
    fun createAnnotation(rawType: Class<*>, typeArguments: Array<Class<*>>?): Annotation {
        val dispatcher = value as ParentalControlDispatcher?
        val classLoader = ComponentRegistry::class.java.classLoader
        if (Map::class.java.isAssignableFrom(rawType)) {
            val simpleKey: Boolean
            if (typeArguments != null && typeArguments.size > 0) {
                val superclass = typeArguments[0].superclass
                val keyType = typeArguments[0]
                if (superclass != null) {
                    // A key is simple when it is an enum, a subclass of an enum such as a constant
                    // with a body, or a primitive or wrapper. Integer keys count as simple and
                    // String keys do not.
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
        // componentType is null for non-array types, but it is only read inside the isArray
        // branch.
        val componentType = rawType.componentType
        if (rawType.isArray) {
            // int[] has the primitive component int and gets Element, while String[] gets
            // ElementArray.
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
        // Every call on the returned annotation is routed to AnnotationHandler, which receives
        // this instance's flag together with nested.
        val handler = AnnotationHandler(annotationType, flag, nested)
        return Proxy.newProxyInstance(classLoader, arrayOf(annotationType), handler) as Annotation
    }

    @Throws(DefinitionOverrideException::class)
    @Suppress("UNCHECKED_CAST")
    fun registerModules(list: List<Module>) {
        val koin = value as Koin
        val allowOverride = flag
        // Traversal is depth-first, and a module reached twice is kept once because flattened is a
        // set. For example, with [A], A including [B, C] and B including [C], the result is {A, B,
        // C}.
        var flattened: Set<Module> = emptySet()
        var remaining: List<*> = list
        // walks the modules depth-first, collecting each module and its included modules
        while (!remaining.isEmpty()) {
            val head = remaining.firstOrNull() as Module?
                ?: throw IllegalStateException("Flatten - No head element in list")
            val included = head.includedModules
            remaining = remaining.subList(1, remaining.size)
            if (included.isEmpty()) {
                flattened = flattened + head
                continue
            }
            remaining = included + remaining
            flattened = flattened + head
        }
        val instanceRegistry = koin.instanceRegistry
        for (module in flattened) {
            for (entry in module.mappings.entries) {
                val key = entry.key as String
                val factory = entry.value as InstanceFactory<*>
                val logger = instanceRegistry._koin.logger
                val definition = factory.beanDefinition
                val instances = instanceRegistry.instances as ConcurrentHashMap<Any?, Any?>
                // A key that is already in the registry throws unless the flag allows overriding.
                // An override is logged at the third Level entry.
                if (instances.containsKey(key)) {
                    if (!allowOverride) {
                        throw DefinitionOverrideException("Already existing definition for $definition at $key")
                    }
                    val overrideMessage = "(+) override index '$key' -> '$definition'"
                    if (logger.isAt(Level.entries[3 - 1])) {
                        logger.log(Level.entries[3 - 1], overrideMessage)
                    }
                }
                val indexMessage = "(+) index '$key' -> '$definition'"
                if (logger.isAt(Level.entries[1 - 1])) {
                    logger.log(Level.entries[1 - 1], indexMessage)
                }
                // The new factory replaces any existing one under the same key.
                instances.put(key, factory)
            }
            val iterator = module.eagerInstances.iterator()
            if (iterator.hasNext()) {
                throw androidx.work.impl.c.e(iterator)
            }
        }
        val scopeRegistry = koin.scopeRegistry
        // Scopes are loaded only after the mappings of every flattened module have been indexed.
        for (module in flattened) {
            scopeRegistry.loadScopes(setOf(module))
        }
    }

    @Throws(DefinitionOverrideException::class)
    fun loadModules(modules: Module) {
        val list = listOf(modules)
        val koin = value as Koin
        // Timing and the summary message happen only when the logger accepts the second Level
        // entry. Otherwise the modules are registered without being measured.
        if (koin.logger.isAt(Level.entries[2 - 1])) {
            val startNanos = System.nanoTime()
            registerModules(list)
            val durationMillis = (System.nanoTime() - startNanos) / 1E06
            // The count covers every definition in the registry, including ones loaded earlier,
            // not only this module's.
            val size = koin.instanceRegistry.instances.size
            val logger = koin.logger
            val message = "loaded $size definitions in $durationMillis ms"
            logger.javaClass
            logger.log(Level.entries[2 - 1], message)
            return
        }
        registerModules(list)
    }

    @Synchronized
    fun release(resource: Resource<*>, forcePost: Boolean) {
        // The resource is recycled directly unless a recycle is already running or forcePost is
        // set. The flag stays true during recycle, so a release reached from inside it on the same
        // thread is posted to the handler instead. Synchronized is reentrant, so that thread does
        // not block.
        if (!flag && !forcePost) {
            flag = true
            resource.recycle()
            flag = false
        } else {
            (value as Handler).obtainMessage(1, resource).sendToTarget()
        }
    }

    /** The started container, which the Application hands on as the program's one Koin. */
    val target: Koin
        get() = value as Koin

    override fun toString(): String {
        return when (type) {
            // Only type 1 has its own text, which is "FALL_THROUGH" when the flag is set and the
            // value's text otherwise.
            1 -> if (flag) "FALL_THROUGH" else value.toString()
            else -> super.toString()
        }
    }

    companion object {
        @JvmStatic
        fun isPrimitiveOrWrapper(type: Class<*>): Boolean {
            // Any Number subclass counts, so BigDecimal returns true, as do the Boolean and
            // Character wrappers and every primitive class. String returns false.
            if (Number::class.java.isAssignableFrom(type) || type == Boolean::class.javaObjectType || type == Char::class.javaObjectType) {
                return true
            }
            return type.isPrimitive
        }
    }
}
