/*
 * Exposes one provider call, getNativeAppInfo. It returns the package limit map, narrowed to the
 * keys that PackageUtils reports as present. The table operations are fixed stubs that return null
 * or 0. getType answers with the method name only for the bare authority URI, and only on Android
 * 13 and later.
 */
package com.sec.android.kidsproviders

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import app.bitmap.PackageUtils
import app.config.AppPackages
import app.kidsmode.util.KidsModeUtils

class NativeAppProvider: ContentProvider() {
    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                when (uriMatcher.match(uri)) {
                    GET_NATIVE_APP_INFO -> return METHOD_NATIVE_APP_INFO
                }
            }
        }
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?) = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        if (METHOD_NATIVE_APP_INFO == method) {
            // Keeps only the entries of AppPackages.limitsByPackage whose key passes
            // isPackageExist. For example, two listed packages with one of them present leave a
            // one-entry map.
            var supportedAppsInfo = (AppPackages.limitsByPackage as Map<String, Long>).filterKeys {
                PackageUtils.isPackageExist(context, it)
            }
            KidsModeUtils.logInfo(TAG, "supportedAppsInfo : $supportedAppsInfo")
            // An empty result returns null instead of an empty bundle, just as any other method
            // name does.
            if (supportedAppsInfo.isNotEmpty()) {
                val bundle = Bundle()
                // The cast to HashMap lets the map go in as a Serializable under the
                // get_native_app_info key.
                bundle.putSerializable(NATIVE_APP_INFO, supportedAppsInfo as HashMap<*, *>)
                return bundle
            }
        }
        return null
    }

    companion object {
        private const val TAG = "NativeAppProvider"
        private const val METHOD_NATIVE_APP_INFO = "getNativeAppInfo"
        private const val NATIVE_APP_INFO = "get_native_app_info"
        private const val GET_NATIVE_APP_INFO = 1
        private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI("com.sec.android.kidsproviders.nativeappprovider", null, GET_NATIVE_APP_INFO)
        }
    }
}
