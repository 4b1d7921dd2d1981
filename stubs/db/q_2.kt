// Stand-in for the reflection library's member signature.
package db

data class q_2(val signature: String)
