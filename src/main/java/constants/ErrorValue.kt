package constants

/** A constant that could not be represented; [message] says why. */
class ErrorValue(@JvmField val message: String) : ConstantValue(null)
