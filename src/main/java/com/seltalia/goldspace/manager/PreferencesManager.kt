/*
 * A singleton over the "preferences" SharedPreferences file for boolean and int values; apply
 * queues each write to disk, so the method returns before the write completes.
 */
package com.seltalia.goldspace.manager

import android.content.Context
import com.seltalia.goldspace.WenshuApplication

class PreferencesManager private constructor() {
    /**
     * The file is looked up through the application context on each access; no reference to it is
     * cached here.
     */
    private val sp get() = WenshuApplication.getContext().getSharedPreferences("preferences", Context.MODE_PRIVATE)

    fun getBoolean(key: String, def: Boolean) = sp.getBoolean(key, def)

    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun getInt(key: String, def: Int) = sp.getInt(key, def)

    fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    companion object {
        private val single by lazy { PreferencesManager() }

        fun getInstance() = single
    }
}
