/*
 * Gets UrlListLoader's result on the main thread: onSuccess with at least one address, onError
 * with none.
 */
package com.seltalia.goldspace.utils

interface UrlListCallback {
    fun onSuccess(list: List<String>)

    fun onError()
}
