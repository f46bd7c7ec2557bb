package com.alvevel.reading.startup.high

import android.app.Application
import cn.cydevex.splash.SplashManager
import com.alvevel.reading.startup.api.ModuleInitTask

class SplashInitTask : ModuleInitTask {
    override val priority: Int
        get() = 1
    override val isMainProcess: Boolean
        get() = true
    override val isAsync: Boolean
        get() = true
    override val scope: Int
        get() = 3

    /**
     * Asynchronous; this task loads the cached splash and starts the splash info request, and does
     * nothing after creation.
     */
    override fun onCreate(application: Application) {
        SplashManager.getInstance().initOnceSync(application)
    }

    override fun onAfterCreate(application: Application) {
    }

}
