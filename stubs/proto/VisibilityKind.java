// Stand-in for the metadata library's visibility of a declaration (ProtoBuf.Visibility).
package proto;

public enum VisibilityKind {
    INTERNAL, PRIVATE, PROTECTED, PUBLIC, PRIVATE_TO_THIS, LOCAL
}
