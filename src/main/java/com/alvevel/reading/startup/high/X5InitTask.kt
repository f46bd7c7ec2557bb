/*
 * Startup task that prepares web content. On every API level but 28 it calls
 * QbSdk.initX5Environment with a null callback, and then it initialises WebBridge with a fresh
 * WebConfigFactory config and enables it. isMainProcess is true, isAsync is false, and
 * onAfterCreate is empty.
 */
package com.alvevel.reading.startup.high

import android.app.Application
import android.os.Build
import com.alvevel.reading.startup.api.ModuleInitTask
import app.bootstrap.web.WebConfigFactory
import cn.cydevex.web.WebBridge
import com.tencent.smtt.sdk.QbSdk

class X5InitTask : ModuleInitTask {
    override val priority: Int
        get() = 4
    override val isMainProcess: Boolean
        get() = true
    override val isAsync: Boolean
        get() = false
    override val scope: Int
        get() = 3

    override fun onCreate(application: Application) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
            QbSdk.initX5Environment(application, null)
        }
        // The JS bridge is set up on every API level, including 28.
        WebBridge.init(application, WebConfigFactory.create())
        WebBridge.getInstance().setEnabled(true)
    }

    override fun onAfterCreate(application: Application) {
    }

}
