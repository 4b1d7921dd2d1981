// Stand-in for the metadata library's type of an annotation argument value (ProtoBuf.Annotation.Argument.Value.Type).
package proto;

public enum ArgumentValueType {
    BYTE, CHAR, SHORT, INT, LONG, FLOAT, DOUBLE, BOOLEAN, STRING, CLASS, ENUM, ANNOTATION, ARRAY
}
