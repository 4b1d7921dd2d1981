// Stand-in for the metadata library's projection of a type argument (ProtoBuf.Type.Argument.Projection).
package proto;

public enum ProjectionKind {
    IN, OUT, INV, STAR
}
