package app.model

/**
 * An element path that cannot be read: the message is [format] filled with [args].
 */
class PathException(format: String, args: Array<Any?>) : Exception(String.format(format, *args))
