/*
 * Static entry point that builds the MessageManager from the given context.
 */
package com.fenrorex.message.application

import android.content.Context

import com.fenrorex.message.manager.MessageManager

class MessageInitManager {

    companion object {

        fun init(context: Context){
            MessageManager.build(context)
        }

    }

}
