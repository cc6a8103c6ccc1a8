/*
 * Checks that destroying MessageService detaches every registered message from the push
 * connection, including connections reported later, and that MessageManager.destroy then unbinds
 * its one connection. It runs in its own JVM because AppHost keeps one service per process, and a
 * destroyed service would affect later tests.
 */
package com.fenrorex.message

import com.fenrorex.message.manager.MessageManager
import com.fenrorex.stubs.AppHost
import com.fenrorex.stubs.StandInPush
import com.fenrorex.universal.push.mpush.MPushHelper

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * In a JVM of its own (surefire's reuseForks=false): it destroys the module's service.
 */
@RunWith(RobolectricTestRunner::class)
class TeardownTest {

    @Test
    fun destroyDetachesEveryMessageAndUnbinds() {
        val app = startApp()
        val manager = MessageManager.build(app)
        val probe = Probe(app)
        manager.registerServiceInstance("probe", probe)
        val push = StandInPush()
        MPushHelper.onConnected(push)

        AppHost.service.onDestroy()
        push.sendPush("""{"msgName":"message","query":"q1"}""".toByteArray())
        val later = StandInPush()
        MPushHelper.onConnected(later)
        later.sendPush("""{"msgName":"message","query":"q2"}""".toByteArray())
        // Neither q1 on the old connection nor q2 on the new one reaches the probe's handlers.
        assertEquals(emptyList<String>(), probe.received)

        manager.destroy()
        assertEquals(1, shadowOf(app).unboundServiceConnections.size)
    }
}
