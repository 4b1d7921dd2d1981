package binaryloader

/** A member of a binary class keyed by name and descriptor; "@n" marks its parameter n. */
data class MemberSignature(val signature: String)
