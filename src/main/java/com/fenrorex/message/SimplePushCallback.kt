/*
 * No-op IPushCallback that lets subclasses override only the events they need, as BaseMessage does
 * with onBind and the three-argument onReceivePush.
 */
package com.fenrorex.message

import com.fenrorex.universal.entity.push.Packet
import com.fenrorex.universal.push.IMPush
import com.fenrorex.universal.push.IPushCallback

open class SimplePushCallback : IPushCallback {
    override fun onBind(success: Boolean, userId: String?) {

    }

    override fun onUnbind(success: Boolean, userId: String?) {

    }

    override fun onConnected() {

    }

    /**
     * BaseMessage does not override this overload, so packets delivered with extData are ignored
     * there.
     */
    override fun onReceivePush(mpush: IMPush, sessionId: Int, packet: Packet<*>?, extData: ByteArray?) {

    }

    override fun onReceivePush(mpush: IMPush, sessionId: Int, packet: Packet<*>?) {

    }

    override fun onAck(sessionId: Int) {

    }

    override fun onDisconnected() {

    }

    override fun onKickUser(deviceId: String?, userId: String?) {

    }

    override fun onDestroy() {
    }
}
