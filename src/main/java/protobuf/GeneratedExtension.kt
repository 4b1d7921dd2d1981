package protobuf

/** An extension field of a metadata message, found by its number. */
class GeneratedExtension(val number: Int)
