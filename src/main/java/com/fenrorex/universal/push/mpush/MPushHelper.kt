package com.fenrorex.universal.push.mpush

import com.fenrorex.universal.push.IMPush

import java.util.concurrent.ConcurrentHashMap

/**
 * Reports the push connection, and its loss, to the callbacks kept by tag.
 */
object MPushHelper {

    interface ICallback {
        fun onConnected(push: IMPush?)

        fun onDisconnected()
    }

    /**
     * A ConcurrentHashMap lets callbacks be added or removed while onConnected or onDisconnected
     * iterates, without ConcurrentModificationException.
     */
    private val callbacks = ConcurrentHashMap<String, ICallback>()

    /**
     * Only stores: BaseMessage registers before its push callback is set.
     */
    fun addCallback(tag: String, callback: ICallback) {
        callbacks[tag] = callback
    }

    fun delCallback(tag: String) {
        callbacks.remove(tag)
    }

    /**
     * Called by the push connection once it is up.
     */
    fun onConnected(push: IMPush) {
        // The push is not stored, so a callback added after this call misses this connection until
        // the next onConnected.
        for (callback in callbacks.values) {
            callback.onConnected(push)
        }
    }

    /**
     * Called by the push connection once it is gone.
     */
    fun onDisconnected() {
        for (callback in callbacks.values) {
            callback.onDisconnected()
        }
    }
}
