/*
 * Holds three untyped slots whose meaning depends on the constructor used. Each instance method
 * casts them to the types it expects, so calling a method on an instance built by another
 * constructor raises ClassCastException. The int constructor with any kind other than 5 holds a
 * context, a single audio thread and a list; playSound and the shared getInstance player use this
 * form. The Resolver constructor backs resolveHandler, and validatePath reads a ModelDetail from
 * the third slot.
 */
package app.prefs

import app.argument.ArgumentRange
import app.cache.ConcurrentCache
import app.delegate.FactoryDelegate
import app.dispatch.DispatcherProvider
import app.factory.HandlerFactory
import app.factory.ModelSource
import app.factory.ValueFactory
import holder.ValueHolder
import app.handler.TypeHandler
import app.mapper.KeyMapper
import app.model.ModelContext
import app.model.ModelDetail
import app.model.PathException
import app.model.PathExpression
import app.model.PathModel
import app.registry.RegistryOwner
import app.resolver.Resolver
import app.state.LoadState
import app.state.StateTracker
import app.text.TextFormat
import android.content.Context
import android.media.MediaPlayer
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

class SoundPlayer {
    val first: Any
    val second: Any
    val third: Any

    constructor(argumentRange: ArgumentRange, lists: Array<List<*>>, method: Method) {
        first = argumentRange
        second = lists
        third = method
    }

    constructor(owner: RegistryOwner) {
        first = owner
        second = ConcurrentHashMap<Any, Any>()
        third = HashMap<Any, Any>()
    }

    constructor(resolver: Resolver) {
        first = ConcurrentCache()
        second = ConcurrentCache()
        third = run {
            val factory = HandlerFactory()
            factory.keyMapper = KeyMapper(18)
            factory.defaultResolver = Resolver(17)
            factory.delegate = FactoryDelegate(22, factory)
            factory.resolver = resolver
            factory
        }
    }

    /**
     * Checks the miss map first, then the cache, then the factory. A created handler is cached; a
     * null result records the type as a miss, so later calls return null without asking the
     * factory again.
     */
    @Throws(NoSuchMethodException::class)
    fun resolveHandler(type: Class<*>): TypeHandler? {
        val cache = first as ConcurrentCache
        val misses = second as ConcurrentCache
        // Types that produced no handler before are not resolved again.
        if (misses.containsKey(type)) return null
        return (cache[type] as TypeHandler?) ?: (third as HandlerFactory).create(type)?.also { cache[type] = it } ?: run {
            // The stored value only marks the miss; misses is read with containsKey.
            misses[type] = this
            return null
        }
    }

    constructor(source: ModelSource, detail: ModelDetail, modelContext: ModelContext) {
        second = modelContext.session
        first = source
        third = detail
    }

    companion object {
        @Volatile
        @JvmField
        var instance: SoundPlayer? = null

        /** The shared sound player, made on first use. */
        @JvmStatic
        fun getInstance(): SoundPlayer = instance ?: synchronized(SoundPlayer::class.java) {
            // The second null test under the lock stops two racing callers from building two
            // players; kind 0 gives the audio-thread form.
            instance ?: SoundPlayer(0).also { instance = it }
        }

        /**
         * Descends through obtainChild for each nested level. At the last element it stores null
         * under that element's name in the model's entries; a null name changes nothing.
         */
        fun clearEmptyEntries(
            current: PathModel,
            path: PathExpression,
        ) {
            val prefix = path.prefix
            val element = path.first
            val index = path.index
            if (path.isPath()) {
                clearEmptyEntries(current.obtainChild(index, element, prefix), path.path)
                return
            }
            val name = path.first
            if (name != null) {
                current.entries.put(name, null)
            }
        }
    }

    /**
     * Kind 5 also sets StateTracker to READY during construction. Every other kind builds its own
     * single-thread executor, whose thread comes from AudioThreadFactory.
     */
    constructor(type: Int) {
        when (type) {
            5 -> {
                first = com.bumptech.glide.d.E().context
                second = ValueHolder(ValueFactory(3))
                third = DispatcherProvider.dispatcher
                StateTracker.setState(LoadState.READY)
            }

            else -> {
                first = com.bumptech.glide.d.E().context
                val service: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor(AudioThreadFactory())
                second = service
                third = ArrayList<Any>()
            }
        }
    }

    fun playSound(soundId: Int) {
        // Rejects zero and negative ids before queuing anything. Valid ids are created and started
        // one after another on the audio thread, in submission order, off the caller's thread.
        if (soundId <= 0) {
            throw IllegalArgumentException(TextFormat.format("Id of sound can't be zero!"))
        }
        (second as ScheduledExecutorService).execute { play(soundId) }
    }

    /** Plays the raw sound [soundId] once and frees the player when it ends. */
    private fun play(soundId: Int) {
        // A null from MediaPlayer.create skips playback without error; releasing the player in the
        // completion listener frees it after its single play.
        MediaPlayer.create(first as Context, soundId)?.run {
            setOnCompletionListener { it.release() }
            start()
        }
    }

    constructor(descriptor: Method, block: Method, serializedDescriptor: Method) {
        first = descriptor
        second = block
        third = serializedDescriptor
    }

    /**
     * Checks deeper levels first. This level's element then passes only if its index is 1 or less,
     * or if the index just below it already exists under the same key; for example, index 3 needs
     * index 2. On success, obtainChild is called for this level.
     */
    @Throws(PathException::class)
    fun validatePath(current: PathModel, path: PathExpression) {
        val prefix = path.prefix
        val element = path.first
        val index = path.index
        if (element != null) {
            val child = current.obtainChild(index, element, prefix)
            val value = path.path
            if (path.isPath()) {
                validatePath(child, value)
            }
        }
        val prefix2 = path.prefix
        val key2 = path.first
        val index2 = path.index
        // An indexed element needs its predecessor to be registered already.
        if (index2 > 1 && current.children.lookup(index2 - 1, key2) == null) {
            throw PathException(
                "Ordered element '%s' in path '%s' is out of sequence for %s",
                arrayOf(key2, path, third as ModelDetail),
            )
        }
        current.obtainChild(index2, key2, prefix2)
    }

    /** Kind 5: the home's usage tracker of the current child, made on first read. */
    val worker: Any?
        get() = (second as ValueHolder).value
}
