package com.fenrorex.universal.common

import java.nio.charset.Charset

/**
 * StandInPush decodes push bytes with PUSH_ENCODE, and the tests encode them as UTF-8 to match.
 */
object Constant {

    /**
     * Charset of push content.
     */
    val PUSH_ENCODE: Charset = Charsets.UTF_8
}
