package types

import annotations.Annotations

/** Extra facts about a type: its annotations; EMPTY has none. */
class TypeAttributes private constructor(val annotations: Annotations?) {
    companion object {
        @JvmField
        val EMPTY = TypeAttributes(null)

        /** The attributes that carry [annotations]. */
        @JvmStatic
        fun of(annotations: Annotations): TypeAttributes = if (annotations.isEmpty()) EMPTY else TypeAttributes(annotations)
    }
}
