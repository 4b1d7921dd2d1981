/*
 * Makes Glide fetch URL images through an OkHttp client with 30-second connect and read timeouts.
 */
package com.sec.android.app.torverel.contentpage.common

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import java.io.InputStream
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

class CustomGlideModule : AppGlideModule(){

    companion object {
        private const val HTTP_DOWNLOAD_CONNECT_TIMEOUT_SECONDS = 30
        private const val HTTP_DOWNLOAD_READ_TIMEOUT_SECONDS = 30
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(HTTP_DOWNLOAD_CONNECT_TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
            .readTimeout(HTTP_DOWNLOAD_READ_TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
            .build()

        // replace swaps out every loader already registered for GlideUrl to InputStream, so all
        // URL loads go through this client instead of Glide's default fetcher.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(okHttpClient))
    }

}
