// Stand-in for the reflection library's declaration container that builds property and function objects.
package fa

open class g0_2
