/*
 * Events a push connection reports: bind and unbind results, connection state, received packets,
 * acks, kicks and destroy.
 */
package com.fenrorex.universal.push

import com.fenrorex.universal.entity.push.Packet

/**
 * Events of a push connection.
 */
interface IPushCallback {

    fun onBind(success: Boolean, userId: String?)

    fun onUnbind(success: Boolean, userId: String?)

    fun onConnected()

    fun onReceivePush(mpush: IMPush, sessionId: Int, packet: Packet<*>?, extData: ByteArray?)

    /**
     * StandInPush delivers every packet through this three-argument form.
     */
    fun onReceivePush(mpush: IMPush, sessionId: Int, packet: Packet<*>?)

    fun onAck(sessionId: Int)

    fun onDisconnected()

    fun onKickUser(deviceId: String?, userId: String?)

    fun onDestroy()
}
