/*
 * Base for feature message handlers that share one push connection. Construction registers with
 * MPushHelper under TAG. When a connection arrives, pushCallback is attached to it; that callback
 * routes each incoming packet by msgName to one of the three abstract handlers and calls
 * onConnected after a bind. Outgoing bodies are wrapped in BaseMsg and Packet, serialized with
 * Gson and sent over whichever connection mPush currently holds.
 */
package com.fenrorex.message

import android.content.Context

import com.alibaba.fastjson.JSON
import com.fenrorex.logger.Logger
import com.fenrorex.universal.common.Constant
import com.fenrorex.universal.entity.http.BaseMsg
import com.fenrorex.universal.entity.push.Packet
import com.fenrorex.universal.gson.GsonFactory
import com.fenrorex.universal.push.IMPush
import com.fenrorex.universal.push.mpush.MPushHelper

import java.lang.reflect.Type

abstract class BaseMessage(
    private val context: Context
) {

    /**
     * The simple class name is the key for both the MPushHelper and the IMPush registrations, so
     * two instances of one subclass use the same key.
     */
    private val TAG = this.javaClass.simpleName
    /**
     * Holds the current connection, or null between disconnect and reconnect; putPacket reads it
     * on every send.
     */
    private var mPush: IMPush? = null

    init {
        initPush()
    }

    private val pushCallback = object : SimplePushCallback() {

        override fun onReceivePush(mpush: IMPush, sessionId: Int, packet: Packet<*>?) {
            super.onReceivePush(mpush, sessionId, packet)
            // A packet that is null or has any other msgName matches no branch and is dropped.
            when (packet?.msgName) {
                "message" -> onRecvMessagePacket(packet)
                "iq" -> onRecvIQPacket(packet)
                "push" -> onRecvPushPacket(packet)
            }
        }

        override fun onBind(success: Boolean, userId: String?) {
            // onConnected runs whether or not the bind succeeded.
            super.onBind(success, userId)
            this@BaseMessage.onConnected()
        }


    }

    private fun initPush() {
        MPushHelper.addCallback(TAG, object : MPushHelper.ICallback {
            override fun onConnected(push: IMPush?) {
                // A new connection replaces mPush, and pushCallback is attached to it under TAG.
                mPush = push
                mPush?.addCallback(TAG, pushCallback)

            }

            override fun onDisconnected() {
                // The callback is detached before mPush is cleared, and later sends then fall back
                // to 10003.
                mPush?.delCallback(TAG)
                mPush = null
            }
        })
    }

    open fun onDestroy() {

        // The callback is removed from the live connection first, then from MPushHelper, so later
        // connection events cannot attach it again.
        mPush?.delCallback(TAG)
        MPushHelper.delCallback(TAG)

    }


    abstract fun onConnected()

    abstract fun onRecvPushPacket(packet: Packet<*>?)
    abstract fun onRecvIQPacket(packet: Packet<*>?)
    abstract fun onRecvMessagePacket(packet: Packet<*>?)

    /**
     * type is one of the strings the receive path switches on: push, iq or message.
     */
    private fun <T> putPacket(type: String, query: String, body: T): Int {
        val bodyMsg = BaseMsg<T>(body)
        val sendPacket = Packet(type, query, null, null, "1.0.0", bodyMsg)
        val content = GsonFactory.getGson().toJson(sendPacket)
        Logger.i("send push : $content")
        // 10003 is returned when there is no push connection
        return mPush?.sendPush(content.toByteArray(Constant.PUSH_ENCODE))
                ?: 10003
    }

    /**
     * The body goes to a string with fastjson and back with Gson, which turns an untyped body into
     * the requested type; a null body returns null without logging.
     */
    fun <T> parserBody(body: Any?, type: Type): T? {

        if (body != null) {
            val strBody = JSON.toJSONString(body)
            Logger.i("receive push : $strBody")
            return GsonFactory.getGson().fromJson<T>(strBody, type)
        }
        return null
    }


    fun <T> sendPushMessage(query: String, body: T): Int {
        return putPacket("push", query, body)
    }

    fun <T> sendIQMessage(query: String, body: T): Int {
        return putPacket("iq", query, body)
    }

    fun <T> sendMsgMessage(query: String, body: T): Int {
        return putPacket("message", query, body)
    }

}
