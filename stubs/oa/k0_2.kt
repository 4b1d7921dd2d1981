// Stand-in for the reflection library's property setter descriptor.
package oa

interface k0_2 : g0_2
