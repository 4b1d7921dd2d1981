/*
 * Holds the HTTP settings CurationRepository reads: optional disk cache, read and write timeouts,
 * and a one-day lifetime in seconds.
 */
package app.curation

import app.cache.MapContext
import java.time.Duration

/**
 * Leaving diskCache null also skips CacheControlInterceptor.
 */
class NetworkConfig(val diskCache: MapContext?) {
    val readTimeout: Duration = Duration.ofSeconds(30)
    val writeTimeout: Duration = Duration.ofSeconds(5)
    val cacheTtlSeconds: Long = Duration.ofDays(1).seconds
}
