/*
 * Checks BaseMessage's push path. Probe subclasses it to record which handler gets each packet,
 * and the tests feed in MPushHelper connection events and StandInPush packets. A send becomes
 * Packet JSON with msgName message, iq or push, version 1.0.0, and the data wrapped in BaseMsg as
 * its body. A received packet goes to the handler matching its msgName, and other packets are
 * dropped. MPushHelper is process-wide, so tearDown reports a disconnect and destroys the probe
 * before the next test runs.
 */
package com.fenrorex.message

import android.content.Context

import com.alibaba.android.arouter.launcher.ARouter
import com.fenrorex.bridge.protocol.IMessageManagerApi
import com.fenrorex.message.intercom.IntercomService
import com.fenrorex.message.team.TeamService
import com.fenrorex.stubs.StandInPush
import com.fenrorex.universal.entity.http.BaseMsg
import com.fenrorex.universal.entity.push.Packet
import com.fenrorex.universal.push.IMPush
import com.fenrorex.universal.push.IPushCallback
import com.fenrorex.universal.push.mpush.MPushHelper
import com.google.gson.reflect.TypeToken

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

data class Item(val name: String, val count: Int)

/**
 * Records what reaches a BaseMessage's handlers.
 */
class Probe(context: Context) : BaseMessage(context) {
    /**
     * Entries are connected or kind:query in arrival order, for example iq:q2.
     */
    val received = mutableListOf<String>()
    val packets = mutableListOf<Packet<*>>()

    override fun onConnected() {
        received += "connected"
    }

    override fun onRecvPushPacket(packet: Packet<*>?) = record("push", packet!!)

    override fun onRecvIQPacket(packet: Packet<*>?) = record("iq", packet!!)

    override fun onRecvMessagePacket(packet: Packet<*>?) = record("message", packet!!)

    private fun record(kind: String, packet: Packet<*>) {
        received += "$kind:${packet.query}"
        packets += packet
    }
}

@RunWith(RobolectricTestRunner::class)
class PushTest {

    private lateinit var api: IMessageManagerApi
    private lateinit var probe: Probe
    /**
     * JUnit builds a new PushTest for each test, so every test gets a fresh connection whose
     * session ids restart at 1.
     */
    private val push = StandInPush()

    @Before
    fun setUp() {
        val app = startApp()
        api = ARouter.getInstance().navigation(IMessageManagerApi::class.java)
        probe = Probe(app)
    }

    @After
    fun tearDown() {
        MPushHelper.onDisconnected()
        probe.onDestroy()
    }

    @Test
    fun moduleRegistersItsMessageServices() {
        assertTrue(api.getServiceInstance("intercom") is IntercomService)
        assertTrue(api.getServiceInstance("team") is TeamService)
    }

    @Test
    fun sendsEachKindAsJsonThroughTheConnection() {
        val team = api.getServiceInstance("team") as BaseMessage
        // No connection has been reported yet, so the send answers 10003.
        assertEquals(10003, team.sendMsgMessage("team/chat", Item("hi", 1)))

        val sent = mutableListOf<String>()
        // This IMPush only records the bytes and never calls back, so nothing is dispatched and
        // every send returns 7.
        MPushHelper.onConnected(object : IMPush {
            override fun addCallback(tag: String, callback: IPushCallback) {}
            override fun delCallback(tag: String) {}
            override fun sendPush(content: ByteArray): Int {
                sent += String(content, Charsets.UTF_8)
                return 7
            }
        })
        assertEquals(7, team.sendMsgMessage("team/chat", Item("hi", 1)))
        team.sendIQMessage("team/members", Item("crew", 2))
        team.sendPushMessage("team/invite", Item("ann", 3))
        // from, to and other null fields are absent because Gson skips nulls by default. The data
        // sits under body.body because BaseMsg wraps it.
        assertEquals(listOf(
            """{"msgName":"message","query":"team/chat","version":"1.0.0","body":{"body":{"name":"hi","count":1}}}""",
            """{"msgName":"iq","query":"team/members","version":"1.0.0","body":{"body":{"name":"crew","count":2}}}""",
            """{"msgName":"push","query":"team/invite","version":"1.0.0","body":{"body":{"name":"ann","count":3}}}"""
        ), sent)
    }

    @Test
    fun receivedPacketsAreDispatchedByMsgName() {
        MPushHelper.onConnected(push)
        probe.sendMsgMessage("q1", Item("a", 1))
        probe.sendIQMessage("q2", Item("b", 2))
        probe.sendPushMessage("q3", Item("c", 3))
        // These packets reach the probe's callback, but an unknown or missing msgName matches no
        // handler, so neither leaves an entry.
        push.sendPush("""{"msgName":"other","query":"q4"}""".toByteArray())
        push.sendPush("""{"query":"q5"}""".toByteArray())
        // Each of the probe's own sends comes back through StandInPush to its callback, so q1 to
        // q3 arrive in send order.
        assertEquals(listOf("message:q1", "iq:q2", "push:q3"), probe.received)

        val type = object : TypeToken<BaseMsg<Item>>() {}.type
        // The packet was decoded with Packet::class.java, so its body is a generic Gson tree.
        // parserBody with the TypeToken yields BaseMsg<Item>, and a null body yields null.
        assertEquals(Item("a", 1), probe.parserBody<BaseMsg<Item>>(probe.packets[0].body, type)!!.body)
        assertNull(probe.parserBody<BaseMsg<Item>>(null, type))
    }

    @Test
    fun bindLeadsToOnConnected() {
        MPushHelper.onConnected(push)
        push.bind("user-1")
        // After the connection and the bind, the probe has seen exactly one onConnected and no
        // packets.
        assertEquals(listOf("connected"), probe.received)
    }

    @Test
    fun lostConnectionDetachesAndSendsFallBack() {
        MPushHelper.onConnected(push)
        // The first session id of this test's StandInPush is 1.
        assertEquals(1, probe.sendMsgMessage("q1", Item("a", 1)))

        MPushHelper.onDisconnected()
        assertEquals(10003, probe.sendMsgMessage("q2", Item("b", 2)))
        // The probe is detached from the old connection, so q3 is not recorded.
        push.sendPush("""{"msgName":"message","query":"q3"}""".toByteArray())
        assertEquals(listOf("message:q1"), probe.received)
    }
}
