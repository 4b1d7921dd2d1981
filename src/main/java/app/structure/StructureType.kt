package app.structure

/** The class whose XML structure is being built, named in structure errors. */
class StructureType(val type: Class<*>) {
    override fun toString(): String = type.toString()
}
