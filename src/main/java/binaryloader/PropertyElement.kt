package binaryloader

/** Which element of a property the annotations are asked for. */
enum class PropertyElement {
    PROPERTY,
    BACKING_FIELD,
    DELEGATE_FIELD,
}
