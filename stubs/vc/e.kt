// Stand-in for the coroutine library's coroutine context, merged into the program under an obfuscated name.
package vc

typealias e = kotlin.coroutines.CoroutineContext
