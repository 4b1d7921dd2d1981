package metadata

import protobuf.MessageLite

/** A function in the class metadata; bits 0x20 and 0x40 of [bitField] mark a receiver. */
interface FunctionProto : MessageLite {
    val flags: Int
    val bitField: Int
}
