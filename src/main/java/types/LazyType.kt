package types

import annotations.Annotations
import sorting.KotlinType
import sorting.TypeProjection
import storage.StorageManager

/** A type computed on first use by [provider]. */
class LazyType(private val storage: StorageManager?, private val provider: () -> Any?) : KotlinType {
    private val type: KotlinType by lazy { provider() as KotlinType }

    override val annotations: Annotations get() = type.annotations

    override fun typeArguments(): List<TypeProjection> = type.typeArguments()

    override fun typeConstructor(): KotlinType.Constructor = type.typeConstructor()
}
