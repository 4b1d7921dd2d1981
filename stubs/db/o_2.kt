// Stand-in for the reflection library's annotation visitor of a binary class.
package db

interface o_2 {
    /** The visitor of an annotation's arguments, or null to skip it. */
    fun a(classId: kb.b, source: qa.a_2): m_2?
}
