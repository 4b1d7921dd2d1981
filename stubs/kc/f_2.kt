// Stand-in for the reflection library's small list.
package kc

class f_2<T> : ArrayList<T>()
