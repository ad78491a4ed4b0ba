/*
 * Holds one navigation error listener, which RouteplanToNaviHandler reads through the internal
 * field to report error codes.
 */
package com.fennovel.baidu.utils

import com.fennovel.baidu.listener.JimiOnNaviErrorListener

class NaviManager {

    internal var naviErrorListener: JimiOnNaviErrorListener? = null

    fun setOnNaviErrorListener(listener: JimiOnNaviErrorListener?) {
        naviErrorListener = listener
    }

    companion object {

    }
}
