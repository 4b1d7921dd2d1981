// Stand-in for kotlinx.coroutines' context type under the shrunk name the code casts to.
package oc

typealias s_2 = kotlin.coroutines.CoroutineContext
