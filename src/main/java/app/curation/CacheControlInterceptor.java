/*
 * OkHttp interceptor that rewrites each response's caching headers, marking it publicly cacheable
 * for the configured number of seconds.
 */
package app.curation;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class CacheControlInterceptor implements Interceptor {
    public final NetworkConfig config;

    public CacheControlInterceptor(NetworkConfig networkConfig) {
        this.config = networkConfig;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        String value;
        // It proceeds first, so the request goes out unchanged and only the returned response is
        // altered.
        Response response = chain.proceed(chain.request());
        Response.Builder newBuilder = response.newBuilder();
        // For example, a TTL of 3600 gives public, max-age=3600, which replaces any Cache-Control
        // the server sent.
        value = "public, max-age=" + this.config.getCacheTtlSeconds();
        newBuilder.header("Cache-Control", value);
        newBuilder.removeHeader("pragma");
        return newBuilder.build();
    }
}
