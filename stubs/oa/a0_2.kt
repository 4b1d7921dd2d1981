// Stand-in for the reflection library's module descriptor implementation.
package oa

interface a0_2
