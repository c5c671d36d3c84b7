/*
 * Receives the platform name and the result map of a finished third-party login.
 */
package com.seltalia.goldspace.social

interface LoginCallback {
    fun onLogin(platformName: String?, res: HashMap<String, Any>): Boolean
}
