/*
 * Bound Android service that keeps a keyed registry of feature message handlers and hands itself
 * to clients through MessageBinder. onCreate creates the map and registers the intercom and team
 * handlers; onDestroy calls onDestroy on every entry that is a BaseMessage so it detaches from the
 * push connection.
 */
package com.fenrorex.message

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

import com.fenrorex.message.intercom.IntercomService
import com.fenrorex.message.manager.MessageManagerApi
import com.fenrorex.message.team.TeamService

import java.util.concurrent.ConcurrentHashMap

class MessageService : Service(), MessageManagerApi {

    /**
     * Null until onCreate. A ConcurrentHashMap lets other threads register entries while the map
     * is read.
     */
    private var mServiceInstances: ConcurrentHashMap<String, Any>? = null


    inner class MessageBinder : Binder() {
        fun getService(): MessageService {
            return this@MessageService
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return MessageBinder()
    }


    override fun onCreate() {
        super.onCreate()
        mServiceInstances = ConcurrentHashMap()
        registerServiceInstance("intercom", IntercomService(this))
        registerServiceInstance("team", TeamService(this))


    }

    override fun onDestroy() {
        super.onDestroy()

        if (mServiceInstances == null || mServiceInstances!!.size == 0) {
            return
        }
        for ((_, value) in mServiceInstances!!) {
            if (value is BaseMessage) {
                value.onDestroy()
            }
        }
    }

    override fun registerServiceInstance(key: String, serviceInstance: Any) {
        // Before onCreate this does nothing, and a duplicate key replaces the earlier instance.
        mServiceInstances?.put(key, serviceInstance)
    }

    override fun getServiceInstance(key: String): Any {
        // Throws NullPointerException if called before onCreate or if the key was never
        // registered.
        return mServiceInstances!![key]!!
    }

    override fun unregisterServiceInstance(key: String) {
        mServiceInstances!!.remove(key)
    }


}
