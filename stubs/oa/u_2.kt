// Stand-in for the reflection library's function descriptor implementation.
package oa

interface u_2 : la.u_2
