// Stand-in for the reflection library's ClassKind of a class descriptor.
package declarations;

public enum DeclarationKind {
    CLASS, INTERFACE, ENUM_CLASS, ENUM_ENTRY, ANNOTATION_CLASS, OBJECT
}
