package com.fenrorex.universal.entity.http

/**
 * Envelope of a message body.
 */
class BaseMsg<T>(val body: T?)
