// Stand-in for the metadata library's variance of a type parameter (ProtoBuf.TypeParameter.Variance).
package proto;

public enum VarianceProto {
    IN, OUT, INV
}
