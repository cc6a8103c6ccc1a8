/*
 * Checks the registry as the app reaches it. startApp brings up the host, ARouter and the bound
 * MessageService, and each test then drives MessageManager, the ARouter provider or the manager's
 * ServiceConnection. The tests pin down four things: the manager and the service share entries,
 * missing keys throw NullPointerException, entries made while unbound survive a later bind, and a
 * provider with no context changes nothing.
 */
package com.fenrorex.message

import android.app.Application
import android.content.ServiceConnection
import android.os.Looper

import com.alibaba.android.arouter.launcher.ARouter
import com.fenrorex.bridge.protocol.IMessageManagerApi
import com.fenrorex.message.application.MessageInitManager
import com.fenrorex.message.arouter.MessageManagerArouter
import com.fenrorex.message.manager.MessageManager
import com.fenrorex.stubs.AppHost

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * Starts the module as the app does: the host, then MessageInitManager.init in Application.onCreate.
 */
fun startApp(): Application {
    val app = RuntimeEnvironment.getApplication()
    AppHost.start(app)
    MessageInitManager.init(app)
    // Lets main-looper tasks queued by init run, so the tests see the state after that work.
    shadowOf(Looper.getMainLooper()).idle()
    return app
}

@RunWith(RobolectricTestRunner::class)
class MessageModuleTest {

    private lateinit var app: Application

    @Before
    fun setUp() {
        app = startApp()
    }

    @Test
    fun startBindsTheServiceThatTheManagerHolds() {
        val instance = Any()
        MessageManager.build(app).registerServiceInstance("start", instance)
        // assertSame shows the manager writes through to the bound MessageService's registry.
        assertSame(instance, AppHost.service.getServiceInstance("start"))
    }

    @Test
    fun registryKeepsInstancesByKey() {
        val manager = MessageManager.build(app)
        manager.registerServiceInstance("a", "A")
        manager.registerServiceInstance("b", "B")
        assertEquals("A", manager.getServiceInstance("a"))
        assertEquals("B", manager.getServiceInstance("b"))

        manager.unregisterServiceInstance("a")
        for (key in listOf("a", "never-registered")) {
            // A removed key and an unknown key fail the same way, with NullPointerException rather
            // than null.
            assertThrows(NullPointerException::class.java) { manager.getServiceInstance(key) }
        }
    }

    @Test
    fun registryHoldsWhatComesBeforeTheBindAndHandsItOn() {
        val manager = MessageManager.build(app)
        // The ServiceConnection sits in a private static field (get(null) works), read by
        // reflection so the test can fake a disconnect and a reconnect.
        val field = MessageManager::class.java.getDeclaredField("connection").apply { isAccessible = true }
        val connection = field.get(null) as ServiceConnection
        // While unbound, registrations are held by the manager itself, as the read of early below
        // shows.
        connection.onServiceDisconnected(null)
        manager.registerServiceInstance("early", "E")
        manager.registerServiceInstance("dropped", "D")
        manager.unregisterServiceInstance("dropped")
        assertEquals("E", manager.getServiceInstance("early"))

        // Reconnects with the service's own binder. The held early entry then appears in the
        // service, while dropped, removed before the bind, does not.
        connection.onServiceConnected(null, AppHost.service.onBind(null))
        assertEquals("E", AppHost.service.getServiceInstance("early"))
        assertThrows(NullPointerException::class.java) { manager.getServiceInstance("dropped") }
    }

    @Test
    fun routerGivesOneProviderThatReachesTheRegistry() {
        val api = ARouter.getInstance().navigation(IMessageManagerApi::class.java)
        assertTrue(api is MessageManagerArouter)
        // ARouter caches providers, so lookup by path and lookup by type give one instance.
        assertSame(api, ARouter.getInstance().build("/common_service/message_manager").navigation())

        api.registerServiceInstance("router", "R")
        assertEquals("R", MessageManager.build(app).getServiceInstance("router"))
        api.unregisterServiceInstance("router")
        assertThrows(NullPointerException::class.java) { api.getServiceInstance("router") }
    }

    @Test
    fun providerWithoutContextLogsAndAnswersAPlaceholder() {
        // Built directly rather than through ARouter, so its init(context) never runs.
        val provider = MessageManagerArouter()
        provider.registerServiceInstance("lost", "L")
        provider.unregisterServiceInstance("lost")
        // With no context, get answers a plain Any, and register and unregister leave the
        // manager's registry untouched.
        assertEquals(Any::class.java, provider.getServiceInstance("lost").javaClass)

        assertThrows(NullPointerException::class.java) { MessageManager.build(app).getServiceInstance("lost") }
        // Each of the three calls logs one error line ending with that message, so the count is 3.
        assertEquals(3, ShadowLog.getLogsForTag("Logger").count { it.msg.endsWith("没有初始化context对象") })
    }
}
