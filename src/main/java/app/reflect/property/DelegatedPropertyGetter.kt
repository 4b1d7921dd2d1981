/*
 * Exposes a property's getter through a Caller that is created only on first access. Each
 * constructor builds getterLazy with mode PUBLICATION from DelegateInitializer with index 0. The
 * getter, caller and invoke members all read that one lazy value.
 */
package app.reflect.property

import app.kidsmode.util.Getter
import app.kidsmode.util.KidsModeUtils
import kotlin.Lazy
import app.ui.metrics.LazyMode
import descriptors.PropertyDescriptor

open class DelegatedPropertyGetter : PropertyImpl, Getter {
    val getterLazy: Lazy<Caller>

    constructor(container: BaseMediaAdapter, descriptor: PropertyDescriptor) : super(
        container,
        descriptor
    ) {
        val mode = LazyMode.PUBLICATION
        getterLazy = KidsModeUtils.laziest(
            mode,
            DelegateInitializer(
                this,
                0
            )
        )
        KidsModeUtils.laziest(mode, DelegateInitializer(this, 1))
    }

    constructor(container: BaseMediaAdapter, name: String, signature: String, boundReceiver: Any?) : super(
        container,
        name,
        signature,
        boundReceiver
    ) {
        val mode = LazyMode.PUBLICATION
        getterLazy = KidsModeUtils.laziest(
            mode,
            DelegateInitializer(
                this,
                0
            )
        )
        KidsModeUtils.laziest(mode, DelegateInitializer(this, 1))
    }

    final override val getter: Caller
        get() = getterLazy.value

    /**
     * Resolves the getter on first use, then calls it with no arguments.
     */
    final override fun invoke(): Any? = getterLazy.value.call()

    final override val caller: CallerType
        get() = getterLazy.value
}
