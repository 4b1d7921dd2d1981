// Stand-in for the metadata library's kind of a member (ProtoBuf.MemberKind).
package proto;

public enum MemberKindProto {
    DECLARATION, FAKE_OVERRIDE, DELEGATION, SYNTHESIZED
}
