/*
 * Runs the module end to end under Robolectric and prints each stage, from host start and init
 * through ARouter lookup and registry reads to sends around a push connection, then teardown. The
 * stages depend on their order. The provider needs init to have run. The team service's sends
 * reach StandInPush only between MPushHelper.onConnected and onDisconnected, and they answer 10003
 * outside that window.
 */
package com.fenrorex.message

import android.os.Looper

import com.alibaba.android.arouter.launcher.ARouter
import com.fenrorex.bridge.protocol.IMessageManagerApi
import com.fenrorex.message.application.MessageInitManager
import com.fenrorex.message.manager.MessageManager
import com.fenrorex.stubs.AppHost
import com.fenrorex.stubs.StandInPush
import com.fenrorex.universal.push.mpush.MPushHelper

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * The start: plays the app, then another module that uses the message module, printing each step.
 * Run with `mvn -q test -Dtest=MessageExample`.
 */
@RunWith(RobolectricTestRunner::class)
class MessageExample {

    private fun step(text: String) = println("\n>> $text")

    @Test
    fun run() {
        // Sends android.util.Log output, Logger's included, to stdout so it interleaves with the
        // printed steps.
        ShadowLog.stream = System.out
        val app = RuntimeEnvironment.getApplication()

        step("app start: host, ARouter.init, MessageInitManager.init")
        AppHost.start(app)
        MessageInitManager.init(app)
        // Runs the tasks init posted to the main looper before the provider is used.
        shadowOf(Looper.getMainLooper()).idle()

        step("another module: the provider by type and by path")
        val api = ARouter.getInstance().navigation(IMessageManagerApi::class.java)
        val byPath = ARouter.getInstance().build("/common_service/message_manager").navigation()
        // Both lookups return the one cached provider, so same prints true.
        println("by type: $api, by path: $byPath, same: ${api === byPath}")

        step("registry: two registrations read back, one unregistered, a key never registered")
        api.registerServiceInstance("greeting", "hello")
        api.registerServiceInstance("answer", 42)
        println("greeting = ${api.getServiceInstance("greeting")}, answer = ${api.getServiceInstance("answer")}")
        api.unregisterServiceInstance("answer")
        // A removed key and a key never set both throw NullPointerException instead of returning
        // null, hence the catch.
        for (key in listOf("answer", "never-registered")) {
            try {
                println("$key = ${api.getServiceInstance(key)}")
            } catch (e: NullPointerException) {
                println("$key throws $e")
            }
        }

        step("message services: registered by the module")
        println("intercom = ${api.getServiceInstance("intercom")}, team = ${api.getServiceInstance("team")}")
        // The cast holds because the module registers its message services under these keys as
        // BaseMessage subclasses.
        val team = api.getServiceInstance("team") as BaseMessage

        step("send before any connection")
        println("sendMsgMessage returns ${team.sendMsgMessage("team/chat", mapOf("text" to "hi"))}")

        step("the push connection comes up, a user binds, packets are sent")
        val push = StandInPush()
        MPushHelper.onConnected(push)
        // bind makes StandInPush call onBind on its callbacks, which leads to the BaseMessage's
        // onConnected.
        push.bind("user-1")
        // Sends now return StandInPush's session ids, counting up from 1.
        println("sendMsgMessage returns ${team.sendMsgMessage("team/chat", mapOf("text" to "hi"))}")
        println("sendIQMessage returns ${team.sendIQMessage("team/members", mapOf("team" to 7))}")
        println("sendPushMessage returns ${team.sendPushMessage("team/invite", mapOf("user" to "user-2"))}")

        step("the connection is lost, one more send")
        MPushHelper.onDisconnected()
        println("sendMsgMessage returns ${team.sendMsgMessage("team/chat", mapOf("text" to "hi"))}")

        step("teardown: MessageService.onDestroy, MessageManager.destroy")
        AppHost.service.onDestroy()
        MessageManager.build(app).destroy()
        // One unbound connection is expected, as TeardownTest asserts.
        println("connections unbound: ${shadowOf(app).unboundServiceConnections.size}")
    }
}
