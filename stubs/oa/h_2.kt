// Stand-in for the reflection library's type parameter descriptor.
package oa

interface h_2
