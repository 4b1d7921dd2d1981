package app.curation;

import java.io.IOException;

import http.Interceptor;
import http.Response;
import http.ResponseBuilder;
import httpchain.Chain;

public final class CacheControlInterceptor implements Interceptor {
    public final NetworkConfig config;

    public CacheControlInterceptor(NetworkConfig networkConfig) {
        this.config = networkConfig;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        String value;
        // The header is rewritten after the network call, so the configured max-age replaces
        // whatever the server sent.
        Response response = chain.proceed(chain.request);
        ResponseBuilder newBuilder = response.newBuilder();
        value = androidx.activity.result.b.i("public, max-age=", this.config.cacheTtlSeconds);
        newBuilder.headers.set("Cache-Control", value);
        newBuilder.headers.remove("pragma");
        return newBuilder.build();
    }
}
