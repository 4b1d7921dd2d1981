package app.structure

/** The XML structure of a class can't be built; the message is formatted from its arguments. */
class StructureException(text: String, vararg list: Any?) : Exception(String.format(text, *list))
