package protobuf

/** The declaration of an extension field: its number and whether it repeats. */
class ExtensionDescriptor(val number: Int, val isRepeated: Boolean)
