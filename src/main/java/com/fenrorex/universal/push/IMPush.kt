package com.fenrorex.universal.push

/**
 * A push connection: callbacks are kept by tag.
 */
interface IMPush {

    /**
     * Callbacks are keyed by tag, so delCallback needs the same tag that was used to add.
     */
    fun addCallback(tag: String, callback: IPushCallback)

    fun delCallback(tag: String)

    /**
     * Returns the session id of the sent packet.
     */
    fun sendPush(content: ByteArray): Int
}
