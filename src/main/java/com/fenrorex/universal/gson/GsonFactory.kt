/*
 * Keeps one Gson with default settings and returns that same instance on every call.
 */
package com.fenrorex.universal.gson

import com.google.gson.Gson

object GsonFactory {

    private val gson = Gson()

    fun getGson(): Gson {
        return gson
    }
}
