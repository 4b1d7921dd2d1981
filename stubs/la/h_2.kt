// Stand-in for the reflection library's classifier descriptor, as a member scope returns it.
package la

interface h_2
