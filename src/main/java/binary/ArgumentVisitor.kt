package binary

/** Receives the arguments of one annotation read from a binary class. */
interface ArgumentVisitor {
    fun visitEnd()
}
