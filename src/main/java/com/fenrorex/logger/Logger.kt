package com.fenrorex.logger

import android.util.Log

/**
 * The app's log, written through android.util.Log.
 */
object Logger {

    /**
     * Every message shares this tag, and the tests count log lines by it.
     */
    private const val TAG = "Logger"

    fun i(msg: String) {
        Log.i(TAG, msg)
    }

    fun e(msg: String) {
        Log.e(TAG, msg)
    }
}
