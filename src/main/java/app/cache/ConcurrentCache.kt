package app.cache

import java.util.concurrent.ConcurrentHashMap

/**
 * A thread-safe cache of values by key (SoundPlayer's type handlers and the types that have none).
 */
class ConcurrentCache : ConcurrentHashMap<Any, Any>()
