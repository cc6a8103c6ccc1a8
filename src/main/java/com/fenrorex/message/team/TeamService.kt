/*
 * Extends BaseMessage with an empty connection callback and three empty packet callbacks, so this
 * team handler takes no action on any packet.
 */
package com.fenrorex.message.team

import android.content.Context

import com.fenrorex.message.BaseMessage
import com.fenrorex.universal.entity.push.Packet

/**
 * 组队
 */

internal class TeamService(context: Context) : BaseMessage(context) {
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
    }
}
