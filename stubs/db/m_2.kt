// Stand-in for the reflection library's visitor of one annotation's arguments.
package db

interface m_2 {
    fun D(name: kb.f_2, value: pb.f_2)

    fun m(name: kb.f_2, value: Any)

    fun u(name: kb.f_2, enumClassId: kb.b, entryName: kb.f_2)

    fun C(classId: kb.b, name: kb.f_2): m_2?

    fun j(name: kb.f_2): n_2?

    /** Ends the visit. */
    fun i()
}
