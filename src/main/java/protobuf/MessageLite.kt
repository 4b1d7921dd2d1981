package protobuf

/** A decoded message of the class metadata. */
interface MessageLite
