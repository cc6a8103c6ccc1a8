/*
 * Routed provider that exposes the MessageManager registry through IMessageManagerApi. init stores
 * the context, and each operation then builds MessageManager from it. Until a non-null context is
 * set, each operation logs an error and does nothing.
 */
package com.fenrorex.message.arouter

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrorex.bridge.protocol.IMessageManagerApi
import com.fenrorex.logger.Logger
import com.fenrorex.message.manager.MessageManager

@Route(path = "/common_service/message_manager")
class MessageManagerArouter : IMessageManagerApi {

    private var mContext: Context? = null

    override fun registerServiceInstance(key: String, serviceInstance: Any) {
        if (mContext == null) {
            Logger.e("common_service_module:atouter没有初始化context对象")
            return
        }
        MessageManager.build(mContext!!).registerServiceInstance(key, serviceInstance)
    }

    override fun unregisterServiceInstance(key: String) {
        if (mContext == null) {
            Logger.e("common_service_module:atouter没有初始化context对象")
            return
        }
        MessageManager.build(mContext!!).unregisterServiceInstance(key)
    }

    override fun getServiceInstance(key: String): Any {
        if (mContext == null) {
            Logger.e("common_service_module:atouter没有初始化context对象")
            // A fresh placeholder object is returned, so callers get a non-null value that matches
            // no registered handler.
            return Any()
        }

        return MessageManager.build(mContext!!).getServiceInstance(key)
    }

    override fun init(context: Context?) {
        // A null context is stored as given and keeps every operation on the logged no-op path.
        mContext = context
    }
}
