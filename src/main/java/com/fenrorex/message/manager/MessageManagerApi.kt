/*
 * Contract for storing, fetching and removing shared objects by string key.
 */
package com.fenrorex.message.manager

interface MessageManagerApi {

    fun registerServiceInstance(key: String, serviceInstance: Any)

    fun getServiceInstance(key: String): Any

    fun unregisterServiceInstance(key: String)
}
