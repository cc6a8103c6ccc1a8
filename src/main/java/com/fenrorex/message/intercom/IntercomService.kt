/*
 * Extends BaseMessage with empty bodies for the connection callback and all three packet
 * callbacks, so each packet it receives is ignored.
 */
package com.fenrorex.message.intercom

import android.content.Context

import com.fenrorex.message.BaseMessage
import com.fenrorex.universal.entity.push.Packet

/**
 * 内部通信
 */
internal class IntercomService(context: Context) : BaseMessage(context) {

    override fun onConnected() {
        //连接通信服务器成功
    }

    override fun onRecvPushPacket(packet: Packet<*>?) {
        //深度push消息，预留
    }

    override fun onRecvIQPacket(packet: Packet<*>?) {
        //Iq消息，预留
    }

    override fun onRecvMessagePacket(packet: Packet<*>?) {
        //Intercom类消息

    }
}
