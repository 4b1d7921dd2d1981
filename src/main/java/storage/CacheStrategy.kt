package storage

/** What a cache does when a computation fails: it passes the error on and keeps nothing. */
open class CacheStrategy {
    open fun handleException(error: Throwable): Nothing = throw error
}
