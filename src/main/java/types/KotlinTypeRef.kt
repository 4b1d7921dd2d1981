package types

/** A Kotlin type named by its class, as the constant loader compares it. */
open class KotlinTypeRef(@JvmField val classFqName: String?)
