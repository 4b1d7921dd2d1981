package metadata

import protobuf.MessageLite

/** A value parameter in the class metadata. */
interface ValueParameterProto : MessageLite
