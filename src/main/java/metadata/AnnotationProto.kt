package metadata

import protobuf.MessageLite

/** An annotation in the class metadata: its class, by name-table index, and its arguments. */
interface AnnotationProto : MessageLite {
    val id: Int
}
