package app.argument

/**
 * The range of arguments that a serialization method takes (simple-xml style internals merged
 * into SoundPlayer). SoundPlayer only keeps it.
 */
class ArgumentRange
