/*
 * Startup task whose onCreate builds two route URL paths through ApiHelper and then sets up push
 * in this order: it may reset the push status, registers the push receiver with the application,
 * and registers PushBinder's listeners. onAfterCreate only reads one string resource and discards
 * it.
 */
package com.alvevel.reading.startup.high

import android.app.Application
import cn.obvalia.talk.push.PushBinder
import cn.obvalia.talk.push.PushConfig
import cn.obvalia.talk.push.PushReceiver
import com.alvevel.reading.startup.api.ModuleInitTask
import com.alvevel.reading.tv.R
import com.obvalia.utils.RomUtil
import app.share.ApiHelper

class PushInitTask : ModuleInitTask {
    override val priority: Int
        get() = 4
    override val isMainProcess: Boolean
        get() = true
    override val isAsync: Boolean
        get() = true
    override val scope: Int
        get() = 3

    override fun onCreate(application: Application) {
        initRoute(application)
        initPush(application)
    }

    override fun onAfterCreate(application: Application) {
        application.getResources().getString(R.string.pic_book)
    }

    /**
     * The ROM name must match exactly, so only oppo, vivo and xiaomi give true, and any other name
     * gives false.
     */
    private fun isVendorRom(): Boolean {
        return when (RomUtil.getInstance().getRomName()) {
            "oppo",
            "vivo",
            "xiaomi" -> true
            else -> false
        }
    }

    fun initPush(application: Application) {
        //适配三大厂商发送通道
        if (PushConfig.getInstance().isPushForbidden()) {
            // This runs only when push is forbidden: a vivo ROM gets status 1, and any unlisted
            // ROM gets 0.
            PushConfig.getInstance().setPushStatus(if (isVendorRom()) 1 else 0)
        }

        //注册系统消息监听
        PushReceiver.register(application)

        PushBinder.getInstance().registerListeners()
    }

    fun initRoute(application: Application) {
        ApiHelper.buildUrlPath("/route/route")
        ApiHelper.buildUrlPath("/route/installid")
    }
}
