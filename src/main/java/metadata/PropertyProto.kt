package metadata

import protobuf.ExtendableMessage

/** A property in the class metadata; bits 0x20 and 0x40 of [bitField] mark a receiver. */
interface PropertyProto : ExtendableMessage {
    val flags: Int
    val bitField: Int
}
