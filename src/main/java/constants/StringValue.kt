package constants

/** A String constant of an annotation argument. */
class StringValue(val value: String)
