// Stand-in for the image loader's executor thread factory, merged into the program under another
// name: whether the threads it makes run under a strict network policy.
package tasks

class ExecutorThreadFactory(@JvmField val strictMode: Boolean)
