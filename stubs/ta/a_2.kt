// Stand-in for the reflection library's lookup location of a name lookup.
package ta

interface a_2
