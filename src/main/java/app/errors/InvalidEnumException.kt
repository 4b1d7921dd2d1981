package app.errors

/** A value of an enum that a branch doesn't handle. */
class InvalidEnumException(@JvmField val code: Int) : IllegalStateException("Unhandled enum value ($code)")
