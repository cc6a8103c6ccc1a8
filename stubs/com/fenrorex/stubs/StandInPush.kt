/*
 * Stand-in push connection: the real one is a client of a push server, and neither can be had
 * here. It delivers each packet sent to every callback, as the server delivers a packet to the
 * bound user.
 */
package com.fenrorex.stubs

import com.fenrorex.universal.common.Constant
import com.fenrorex.universal.entity.push.Packet
import com.fenrorex.universal.gson.GsonFactory
import com.fenrorex.universal.push.IMPush
import com.fenrorex.universal.push.IPushCallback

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class StandInPush : IMPush {

    private val callbacks = ConcurrentHashMap<String, IPushCallback>()
    private val sessionIds = AtomicInteger()

    override fun addCallback(tag: String, callback: IPushCallback) {
        callbacks[tag] = callback
    }

    override fun delCallback(tag: String) {
        callbacks.remove(tag)
    }

    /**
     * Decodes the packet and hands it, under a new session id, to every callback.
     */
    override fun sendPush(content: ByteArray): Int {
        val packet = GsonFactory.getGson().fromJson(String(content, Constant.PUSH_ENCODE), Packet::class.java)
        val sessionId = sessionIds.incrementAndGet()
        for (callback in callbacks.values) {
            callback.onReceivePush(this, sessionId, packet)
        }
        return sessionId
    }

    fun bind(userId: String) {
        for (callback in callbacks.values) {
            callback.onBind(true, userId)
        }
    }
}
