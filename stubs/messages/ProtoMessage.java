// Stand-in for the protocol-buffer library's message (MessageLite) that member loads take.
package messages;

public class ProtoMessage {
}
