/*
 * Forwards messages whose code is 8000 or 1003 to the manager's navigation error listener, passing
 * the code along; other messages are dropped.
 */
package com.fennovel.baidu.utils

import android.os.Handler
import android.os.Message

internal class RouteplanToNaviHandler
(manager: NaviManager) : Handler() {
    private var manager: NaviManager? = null


    init {
        this.manager = manager
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            8000, 1003 -> manager!!.naviErrorListener?.onNaviError(msg.what)
        }
    }
}
