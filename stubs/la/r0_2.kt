// Stand-in for the reflection library's type alias descriptor as a class descriptor's renderer tells it apart.
package la

interface r0_2
