package app.expression

// Reads the constant stored for a member key from one of the storage's two maps
class ConstantLoader(@JvmField val kind: Int) : Function2<ConstantStorage, MemberKey, Any?> {
    override fun invoke(storage: ConstantStorage, key: MemberKey): Any? {
        // Kind 0 reads defaultConstants and every other kind reads propertyConstants; a missing
        // key gives null.
        return when (this.kind) {
            0 -> storage.defaultConstants[key]
            else -> storage.propertyConstants[key]
        }
    }

    companion object {
        @JvmField
        val DEFAULT_CONSTANT_LOADER = ConstantLoader(0)
        @JvmField
        val PROPERTY_CONSTANT_LOADER = ConstantLoader(1)
    }
}
