// Stand-in for the reflection library's ClassId: a package name and the class's name in it.
package kb

class b(@JvmField val a: c, @JvmField val relativeName: Any?) {
    override fun equals(other: Any?): Boolean = other is b && other.a == a && other.relativeName == relativeName

    override fun hashCode(): Int = 31 * a.hashCode() + (relativeName?.hashCode() ?: 0)

    override fun toString(): String = "$a/$relativeName"
}
