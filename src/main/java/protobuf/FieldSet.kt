package protobuf

/** The extension fields that a message holds, each value under its field's descriptor. */
class FieldSet(val fields: Map<ExtensionDescriptor, Any?> = emptyMap())
