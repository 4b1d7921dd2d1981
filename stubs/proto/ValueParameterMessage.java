// Stand-in for the metadata library's value parameter message (ProtoBuf.ValueParameter).
package proto;

public class ValueParameterMessage {
}
