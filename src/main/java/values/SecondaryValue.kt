package values

/** A value of the secondary kind held by a registry slot. */
open class SecondaryValue(@JvmField val value: Any?)
