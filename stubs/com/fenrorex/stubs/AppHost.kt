/*
 * Host stand-in: the two parts of the app's Android host that don't happen by themselves on the
 * JVM under Robolectric. ARouter's build plugin registers the generated route tables (ARouter's
 * own dex scan finds none here), and Android creates MessageService on BIND_AUTO_CREATE
 * (Robolectric only answers a bind with a binder registered beforehand).
 */
package com.fenrorex.stubs

import android.app.Application
import android.content.Intent

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Providers$$message`
import com.alibaba.android.arouter.routes.`ARouter$$Root$$message`
import com.fenrorex.message.MessageService

import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

object AppHost {

    /**
     * One MessageService a process, as on Android; created at the first start.
     */
    lateinit var service: MessageService

    /**
     * Does what the host does before the app's own start: once a process the route tables,
     * ARouter.init and the service; for each application, the binder that answers its bind.
     */
    fun start(app: Application) {
        if (!this::service.isInitialized) {
            shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
                .applicationInfo!!.sourceDir = "base.apk"
            val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
            register.isAccessible = true
            register.invoke(null, `ARouter$$Root$$message`::class.java.name)
            register.invoke(null, `ARouter$$Providers$$message`::class.java.name)
            ARouter.openDebug()
            ARouter.init(app)
            service = Robolectric.setupService(MessageService::class.java)
        }
        val intent = Intent(app, MessageService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(intent.component, service.onBind(intent))
    }
}
