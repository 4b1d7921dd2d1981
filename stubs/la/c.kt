// Stand-in for the reflection library's callable member descriptor: its name, parameters and overridden members.
package la

interface c {
    val name: kb.f_2

    /** The value parameters. */
    fun O(): List<*>

    /** The members this one overrides. */
    fun h(): Collection<c>
}
