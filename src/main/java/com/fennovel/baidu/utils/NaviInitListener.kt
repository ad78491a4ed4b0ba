/*
 * Implements the navigation SDK's init listener with empty bodies, so every auth and init callback
 * is ignored.
 */
package com.fennovel.baidu.utils

import com.baidu.navisdk.adapter.IBaiduNaviManager

internal class NaviInitListener : IBaiduNaviManager.INaviInitListener {

    override fun onAuthResult(status: Int, msg: String?) {
    }

    override fun initSuccess() {
    }

    override fun initStart() {
    }

    override fun initFailed() {
    }

}
