// Stand-in for the reflection library's annotation array-argument visitor.
package db

interface n_2 {
    /** An enum entry element. */
    fun s0(enumClassId: kb.b, entryName: kb.f_2) {}

    /** A class literal element. */
    fun z(value: pb.f_2) {}

    /** An annotation element; null skips it. */
    fun F(classId: kb.b): m_2? = null

    /** A plain value element. */
    fun N(value: Any?) {}

    /** Ends the array. */
    fun i() {}
}
