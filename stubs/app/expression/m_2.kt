// Stand-in for the reflection library's annotation argument visitor.
package app.expression

interface m_2 {
    fun C(classId: kb.b, name: kb.f_2): m_2?

    fun D(name: kb.f_2, argument: pb.f_2)

    fun i()

    fun j(name: kb.f_2): db.n_2?

    fun m(name: kb.f_2, argument: Any?)

    fun u(name: kb.f_2, classId: kb.b, entryName: kb.f_2)
}
