package constants

/** A constant of an annotation argument or a const property. */
open class ConstantValue(@JvmField val value: Any?)
