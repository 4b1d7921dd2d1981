package loader

import registry.LoaderRegistry
import tree.DepthItem
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A source of app entries that fills [items] when [loadData] runs. Subclasses that only bind a
 * registry and a class (the preference sources) or a kind (the commands) load nothing.
 */
abstract class AbstractLoader {
    @JvmField
    val items: MutableList<DepthItem> = CopyOnWriteArrayList()

    @JvmField
    val kind: Int

    @JvmField
    val registry: LoaderRegistry?

    @JvmField
    val type: Class<*>?

    constructor() : this(0)

    constructor(kind: Int) {
        this.kind = kind
        registry = null
        type = null
    }

    constructor(registry: LoaderRegistry, type: Class<*>) {
        kind = 0
        this.registry = registry
        this.type = type
    }

    /** Replaces [items] with what the source holds now. */
    open fun loadData() {
    }

    /** The entries loaded last. */
    fun getApps(): List<DepthItem> = items
}
