package metadata

import protobuf.ExtendableMessage

/** A type parameter in the class metadata; its annotations are an extension. */
interface TypeParameterProto : ExtendableMessage
