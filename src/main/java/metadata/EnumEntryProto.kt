package metadata

import protobuf.MessageLite

/** An enum entry in the class metadata: its name is string [nameId] of the name table. */
interface EnumEntryProto : MessageLite {
    val nameId: Int
}
