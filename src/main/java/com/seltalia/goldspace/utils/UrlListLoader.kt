/*
 * Each load starts a new thread that requests the addresses one after another with one shared,
 * lazily built client, then posts the outcome to the main thread.
 */
package com.seltalia.goldspace.utils

import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import okhttp3.Request

/** Opens each URL off the main thread and hands back the addresses that answered, after redirects. */
object UrlListLoader {
    private val client by lazy { OkHttpClient() }

    fun load(urls: List<String>?, callback: UrlListCallback) {
        Thread {
            // A null list counts as empty. Requests that throw or answer outside 200 to 299 are
            // dropped, and input order is kept.
            val resolved = urls.orEmpty().mapNotNull { url ->
                try {
                    client.newCall(Request.Builder().url(url).build()).execute()
                        .use { if (it.isSuccessful) it.request().url().toString() else null }
                } catch (e: Exception) {
                    null
                }
            }
            Handler(Looper.getMainLooper()).post {
                if (resolved.isEmpty()) callback.onError() else callback.onSuccess(resolved)
            }
        }.start()
    }
}
