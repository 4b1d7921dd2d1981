package wire

import support.CodedOutput

/** A protobuf message that writes itself. */
interface Message {
    fun writeTo(output: CodedOutput)
}
