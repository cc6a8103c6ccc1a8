/*
 * Keeps one process-wide manager that binds to MessageService and forwards a string-keyed object
 * registry to it. Calling build() creates the manager, which starts the bind. Until
 * onServiceConnected supplies the service, registrations and lookups use the mPending map. That
 * map is replayed into the service and cleared once the connection arrives. All of this state
 * lives in the companion, so every caller shares the same service reference and pending entries.
 * Calling destroy() unbinds.
 */
package com.fenrorex.message.manager

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

import com.fenrorex.logger.Logger
import com.fenrorex.message.MessageService

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * MessageManager 消息管理器，分发管理控制消息分类后的service实例
 */
class MessageManager private constructor(context: Context) :
    MessageManagerApi {
    companion object {

        /**
         * Set on connect and cleared on disconnect; while it is null, every registry method uses
         * mPending instead.
         */
        private var mService: MessageService? = null

        private var mInstance: MessageManager? = null

        /**
         * Instances registered while no service is bound; handed on to it once connected.
         */
        private val mPending: ConcurrentHashMap<String, Any> = ConcurrentHashMap()

        /**
         * Creation is double-checked; on later calls the context argument only matters if the
         * stored weak reference has been cleared, and then its application context replaces it.
         */
        fun build(context: Context): MessageManager {
            if (null == mInstance) {
                synchronized(MessageManager::class.java) {
                    if (null == mInstance) {
                        mInstance = MessageManager(context)
                    }
                }
            }
            if (null == mInstance?.contextRef?.get()) {
                mInstance?.contextRef = WeakReference(context.applicationContext)
            }
            return mInstance!!
        }

        private val connection = object : ServiceConnection {

            /*
             * 在建立起于Service的连接时会调用该方法，目前Android是通过IBind机制实现与服务的连接。
             * 当连接Service成功时，返回的binder接口变量,调用mService接口获取MessageService实例。
             */
            override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                if (binder is MessageService.MessageBinder) {
                    mService = binder.getService()
                    // Replays each queued registration into the newly bound service, then empties
                    // the map so lookups stop falling back to those copies.
                    mPending.forEach { (key, value) -> mService?.registerServiceInstance(key, value) }
                    mPending.clear()
                    Logger.e("common_service_module:service绑定成功")
                }
            }

            /*
              当与Service之间的连接丢失的时候会调用该方法 e.g>Service所在的进程崩溃、被杀
            */
            override fun onServiceDisconnected(name: ComponentName?) {
                // After a loss, new registrations queue in mPending again; nothing held by the old
                // service is copied back.
                mService = null
                Logger.e("common_service_module:service断开")
            }
        }
    }

    var contextRef: WeakReference<Context> = WeakReference(context)

    /**
     * Stops concurrent calls to connect() from binding at the same time; it is reset as soon as
     * bindService returns, so it does not mean a binding is active.
     */
    private val running: AtomicBoolean = AtomicBoolean(false)

    init {
        contextRef = WeakReference(context)
        connect()
    }

    /**
     * While unbound, registering an existing key replaces the queued value, following map
     * semantics.
     */
    override fun registerServiceInstance(key: String, serviceInstance: Any) {
        // Held in mPending while the service is unbound, until onServiceConnected hands it on.
        mService?.registerServiceInstance(key, serviceInstance) ?: mPending.put(key, serviceInstance)
        Logger.e("common_service_module:注册实体成功")
    }

    override fun getServiceInstance(key: String): Any {
        Logger.e("common_service_module:获取实体，mservice=" + mService)
        /* mService == null 时从mPending获取；获取的实体为null 为空指针 */
        return (mService?.getServiceInstance(key) ?: mPending[key])!!
    }


    override fun unregisterServiceInstance(key: String) {
        // Removal only reaches mPending while unbound; entries already handed to a disconnected
        // service are left in place.
        mService?.unregisterServiceInstance(key) ?: mPending.remove(key)
    }

    fun destroy() {
        disconnect()
    }

    private fun connect() {
        if (running.compareAndSet(false, true)) {
            contextRef.get()?.let {
                val intent = Intent(it, MessageService::class.java)
                // BIND_AUTO_CREATE starts MessageService if it is not running; the binder arrives
                // later, asynchronously, in connection.
                it.bindService(intent, connection, Context.BIND_AUTO_CREATE)
            }
            running.set(false)
        }
    }

    private fun disconnect() {
        // unbindService throws IllegalArgumentException when the connection is not bound; that
        // exception is caught and printed here.
        try {
            contextRef.get()?.let {
                it.unbindService(connection)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getService(): MessageService? {
        if (mService == null) {
            connect()
        }
        return mService
    }
}
