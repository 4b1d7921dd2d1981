package app.mapper

/**
 * Maps the keys of a handler factory; [kind] picks the mapping.
 */
class KeyMapper(val kind: Int)
