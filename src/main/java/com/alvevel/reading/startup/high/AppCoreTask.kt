package com.alvevel.reading.startup.high

import android.app.Application
import com.alvevel.reading.app.AppInitializer
import com.alvevel.reading.startup.api.ModuleInitTask
import framework.module.core.CoreModule

/**
 * Synchronous task flagged for the main process, at priority 1 in scope 3.
 */
class AppCoreTask: ModuleInitTask {

    override val priority: Int
        get() = 1
    override val isMainProcess: Boolean
        get() = true
    override val isAsync: Boolean
        get() = false
    override val scope: Int
        get() = 3

    override fun onCreate(application: Application) {
        // CoreModule is initialised before AppInitializer within this one synchronous call.
        CoreModule.getInstance().init(application)
        AppInitializer.getInstance().init()
    }

    override fun onAfterCreate(application: Application) {
    }
}
