package com.fenrorex.bridge.protocol

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * The message module's registry, as other modules reach it through ARouter.
 */
interface IMessageManagerApi : IProvider {

    fun registerServiceInstance(key: String, serviceInstance: Any)

    /**
     * A key that was never registered, or has been unregistered, throws NullPointerException
     * instead of returning null, as the tests show.
     */
    fun getServiceInstance(key: String): Any

    fun unregisterServiceInstance(key: String)
}
