package com.fenrorex.universal.entity.push

/**
 * A push packet; msgName ("message", "iq" or "push") tells how it is dispatched on receipt.
 */
class Packet<T>(
    val msgName: String?,
    val query: String?,
    val from: String?,
    val to: String?,
    val version: String?,
    val body: T?
)
