package jvmproto

/**
 * The JVM signature of a property: bit 4 of [bitField] tells that [getter] is set, bit 8 that
 * [setter] is.
 */
class PropertySignature(
    @JvmField val bitField: Int,
    @JvmField val getter: MethodSignature,
    @JvmField val setter: MethodSignature,
) {
    /** A method signature: the name and descriptor, by index in the string table. */
    class MethodSignature(@JvmField val nameId: Int, @JvmField val descId: Int)
}
