// Stand-in for the metadata library's package message (ProtoBuf.Package).
package proto;

public class PackageMessage {
}
