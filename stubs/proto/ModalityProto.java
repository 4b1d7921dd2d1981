// Stand-in for the metadata library's modality of a declaration (ProtoBuf.Modality).
package proto;

public enum ModalityProto {
    FINAL, OPEN, ABSTRACT, SEALED
}
