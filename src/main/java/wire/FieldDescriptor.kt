package wire

/** An extension field: its number, its type and whether it repeats. */
class FieldDescriptor(
    @JvmField val number: Int,
    @JvmField val type: FieldType,
    @JvmField val isRepeated: Boolean,
)
