package values

/** A value of the primary kind held by a registry slot. */
open class PrimaryValue(@JvmField val value: Any?)
