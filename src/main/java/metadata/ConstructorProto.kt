package metadata

import protobuf.MessageLite

/** A constructor in the class metadata. */
interface ConstructorProto : MessageLite {
    val flags: Int
}
