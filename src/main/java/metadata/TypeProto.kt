package metadata

import protobuf.ExtendableMessage

/** A type in the class metadata; its annotations are an extension. */
interface TypeProto : ExtendableMessage
