package app.curation

import xc.g_2
import java.time.Duration

/**
 * Leaving proxyAuthenticator null also skips CacheControlInterceptor.
 */
class NetworkConfig(val proxyAuthenticator: g_2?) {
    val readTimeout: Duration = Duration.ofSeconds(30)
    val writeTimeout: Duration = Duration.ofSeconds(5)
    /**
     * One day, 86400 seconds.
     */
    val cacheTtlSeconds: Long = Duration.ofDays(1).seconds
}
