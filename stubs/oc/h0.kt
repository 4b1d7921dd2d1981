// Stand-in for the coroutine library's queue of delayed tasks: the heap an entry belongs to.
package oc

interface h0
