// Stand-in for a library's fetcher that a deferred runnable (DeferredActionRunnable kind 14) tells
// to attach its consumer again; nothing in the program creates one.
package app.monitor

open class PluginManagerFetcher {
    /** Attaches the consumer again after it was detached; with no consumer there is nothing to do. */
    open fun reattachConsumer() {
    }
}
