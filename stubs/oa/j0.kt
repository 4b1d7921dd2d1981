// Stand-in for the reflection library's property getter descriptor.
package oa

interface j0 : g0_2
